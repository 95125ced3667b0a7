/*
 * Shows one school major's detail screen: four radio tabs (major information, score lines,
 * application-to-admission ratio, seniors) plus a list of study materials. The school, faculty and
 * major ids stored by newInstance are read back in initView, which also draws a zero-valued
 * placeholder score chart. initOthers gets the view model and registers one observer per LiveData
 * before it starts the directions, enrollment and senior requests, so every result reaches a
 * listener that is already attached. The directions result starts the score-chart and feedback
 * requests for its first entry. The direction picker in setListener repeats those requests for the
 * chosen entry through majorCheckPosition and getSelectData.
 */
package com.example.qzplatformuni.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.example.qzplatformuni.R
import com.example.qzplatformuni.adapter.DirectionAdapter
import com.example.qzplatformuni.adapter.EnrollFeedBackAdapter
import com.example.qzplatformuni.bean.DirectionResult
import com.example.qzplatformuni.bean.ScoreLineItem
import com.example.qzplatformuni.util.SchoolMajorSensorUtils
import com.example.qzplatformuni.util.SpanUtil
import com.example.qzplatformuni.view.FractionLineShowView
import com.example.qzplatformuni.view.LineGraphNewView
import com.example.qzplatformuni.viewmodel.FractionalLineViewModelOld
import com.melrinia.kyelderstu.adapter.ElderStudentPersonNewListAdapter2
import com.melrinia.kyelderstu.adapter.SchoolMajorPersonAdapter
import com.melrinia.kynews.model.ScoreLineModel
import com.daldaza.base.KyBaseFragment
import com.daldaza.image.ImageManager
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import kotlin.jvm.JvmStatic

/**
 * The fragment holds no list data of its own apart from mDirectionItems. Every panel is filled
 * from view-model LiveData, and each observer looks its views up again with
 * requireView().findViewById rather than caching them.
 */
class FacultyFragmentOld : KyBaseFragment() {

    companion object {

        /**
         * Factory that packs the three ids into the argument bundle. The keys "school_id",
         * "faculty_id" and "major_id" must match the ones initView reads, or the defaults given
         * there are used instead.
         */
        @JvmStatic
        fun newInstance(
            school_id: String,
            faculty_id: String,
            major_id: String,
        ): FacultyFragmentOld {
            val arguments = Bundle()
            arguments.putString("school_id", school_id)
            arguments.putString("faculty_id", faculty_id)
            arguments.putString("major_id", major_id)
            val fragment = FacultyFragmentOld()
            fragment.arguments = arguments
            return fragment
        }

    }

    /**
     * Assigned in initOthers. Every later use goes through ?., so a call made before initOthers
     * runs does nothing.
     */
    var mViewModel: FractionalLineViewModelOld? = null
    /**
     * Index into mDirectionItems for the direction picked in the filter dialog. It starts at 0,
     * which matches the first direction that the directions observer marks as checked.
     */
    var majorCheckPosition: Int = 0
    private var schoolId: String = ""
    private var majorId: String = ""
    private var facultyId: String = ""
    private val timeList: kotlin.collections.ArrayList<String> = kotlin.collections.ArrayList()
    /**
     * Holds the latest directions list from the view model. The filter dialog and getSelectData
     * both index into it with majorCheckPosition.
     */
    var mDirectionItems: kotlin.collections.ArrayList<DirectionResult>? = kotlin.collections.ArrayList()
    /**
     * Page label passed as the first argument to every SchoolMajorSensorUtils.handleClick call in
     * the tab listener.
     */
    private var location: String = "院校tab页"


    /**
     * Inflates the layout straight into the container supplied by the base fragment.
     */
    override fun setView(
        inflater: LayoutInflater,
        container: FrameLayout,
        savedInstanceState: Bundle?,
    ): View? {
        // Because attachToRoot is true, inflate adds the layout to container and returns the root,
        // container itself, not the inflated layout's top view.
        val view = LayoutInflater.from(context).inflate(
            R.layout.fragment_profession_faculty2,
            container,
            true
        )
        return view
    }

    /**
     * Runs before initOthers in the base-class flow, because initOthers depends on the ids set
     * here to start its requests.
     */
    override fun initView() {
        // getString falls back to the default only when the key is absent. If arguments itself is
        // null, the safe call yields null and toString() turns it into the text "null".
        schoolId = (arguments?.getString("school_id", "1033")).toString()
        majorId =  (arguments?.getString("major_id", "20125300")).toString()
        facultyId =  (arguments?.getString("faculty_id", "204")).toString()
        // Placeholder chart with five years and all scores at 0, drawn before any server data
        // arrives. lineY holds the axis values 0 to 500.
        val scoreLineModel = ScoreLineModel().apply {
            lineX = arrayOf("2021", "2020", "2019", "2018", "2017")
            lineY = floatArrayOf(0f, 100f, 225f, 375f, 500f)
            fenshu = floatArrayOf(0f, 0f, 0f, 0f, 0f)
        }
        // Each list gets a vertical LinearLayoutManager here, once. The observers in initOthers
        // later only swap in adapters.
        requireView().findViewById<RecyclerView>(R.id.rvFeedBackContent)
            .layoutManager = LinearLayoutManager(context)

        requireView().findViewById<RecyclerView>(R.id.rvFeedBackContent3)
            .layoutManager = LinearLayoutManager(context)

        requireView().findViewById<RecyclerView>(R.id.rv_zyqk)
            .layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_xzxj)
            .layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_ztzl)
            .layoutManager = LinearLayoutManager(context)

        // The chart draws from the year-to-score map as well as the arrays. Each year in lineX
        // gets a 0 entry so the placeholder has a point per year.
        val scoreMap = HashMap<String, Float>()
        scoreMap["2021"] = 0.0F
        scoreMap["2020"] = 0.0F
        scoreMap["2019"] = 0.0F
        scoreMap["2018"] = 0.0F
        scoreMap["2017"] = 0.0F
        timeList.addAll(arrayListOf("2022", "2021", "2020", "2019", "2018", "2017"))
        scoreLineModel.map = scoreMap
        // Pushes the placeholder model into the chart. A real result replaces it in the
        // fractionalLineResult observer.
        requireView().findViewById<LineGraphNewView>(R.id.scoreLineView)
            .uploadInvalidate(scoreLineModel)

    }


    /**
     * Registers every observer first and issues the three initial requests last, so no early
     * result can arrive before its observer exists.
     */
    override fun initOthers() {
        // Scopes the view model to this fragment, so it survives configuration changes for as long
        // as the fragment instance does.
        mViewModel = ViewModelProviders.of(this).get(
            FractionalLineViewModelOld::class.java
        )
        mViewModel?.apply {
            // The directions result drives the first tab's list and starts the score and feedback
            // requests. The whole body runs inside try, so any exception is printed and the rest
            // of the body is skipped.
            directionsResults?.observe(this@FacultyFragmentOld) {
                try {
                    mDirectionItems = it
                    // A new adapter is built on every emission. The list is also kept in
                    // mDirectionItems so the picker dialog works on the same objects.
                    val directionAdapter = DirectionAdapter(R.layout.item_faculty_derection, it)
                    val emptyView: View = LayoutInflater.from(context)
                        .inflate(R.layout.view_elder_layout_empty_view, null, false)
                    // The empty view is shown by the adapter when the list has no rows, so the tab
                    // never appears blank.
                    directionAdapter.setEmptyView(emptyView)
                    requireView().findViewById<RecyclerView>(
                        R.id.rv_zyqk
                    ).adapter = directionAdapter
                    // With at least one direction, the first is marked checked, shown in the
                    // selector label and used for both follow-up requests. This matches
                    // majorCheckPosition starting at 0.
                    if (it.size > 0) {
                        it[0].isCheck = true
                        requireView().findViewById<TextView>(
                            R.id.tv_select_direction
                        ).text = it[0].research_direction_name
                        // Passes the direction's id and faculty_id, with "1" as the third
                        // argument, so the score chart and feedback list are scoped to that
                        // direction.
                        mViewModel?.getScoreChatFromServer(it[0].id.toString())
                        mViewModel?.getEnrollFeedBackListFromServer(
                            schoolId,
                            majorId,
                            "1",
                            it[0].faculty_id.toString(),
                            it[0].id.toString()
                        )
                    } else {
                        // With no directions, the score request uses id "0" and the feedback
                        // request omits the faculty and direction ids.
                        mViewModel?.getScoreChatFromServer("0")
                        mViewModel?.getEnrollFeedBackListFromServer(
                            schoolId,
                            majorId,
                            "1"
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
        mViewModel?.apply {
            // Renders the score result into three areas, one after another: the year line chart,
            // the single score table and the two note texts. The tenant block comes afterwards for
            // every result. Each area switches between its content view and its empty view.
            fractionalLineResult?.observe(this@FacultyFragmentOld) {
                try {
                    if (it != null) {
                        if (it.fenshuxian != null) {
                            // Starts with the raw arrays. They are replaced below only when the
                            // years and scores line up one to one.
                            val scoreLineModel = ScoreLineModel().apply {
                                lineX = it.fenshuxian!!.lineX
                                lineY = it.fenshuxian!!.lineY
                                fenshu = it.fenshuxian!!.fenshu
                            }

                            // A score of -1.0 marks a year with no value. When lineX and fenshu
                            // have equal lengths, those years are dropped from both arrays
                            // together so the remaining pairs stay aligned.
                            if (it.fenshuxian!!.fenshu != null) {
                                if (it.fenshuxian!!.lineX != null) {
                                    if (it.fenshuxian!!.lineX!!.size == it.fenshuxian!!.fenshu!!.size) {
                                        // Both arrays are sized to the count of non -1 scores. For
                                        // example, fenshu [350, -1, 360] with lineX
                                        // ["2021","2020","2019"] gives a size of 2.
                                        val xArr = Array(
                                            it.fenshuxian!!.fenshu!!.count { fs -> fs != -1.0f }
                                        ) { "" }
                                        val fenshuArr = FloatArray(
                                            it.fenshuxian!!.fenshu!!.count { fs -> fs != -1.0f }
                                        )
                                        // index advances only on kept entries. Continuing the
                                        // example, the result is xArr ["2021","2019"] and
                                        // fenshuArr [350, 360].
                                        var index = 0
                                        for (fs in it.fenshuxian!!.fenshu!!.indices) {
                                            if (it.fenshuxian!!.fenshu!![fs] != -1.0f) {
                                                fenshuArr[index] = it.fenshuxian!!.fenshu!![fs]
                                                xArr[index] = it.fenshuxian!!.lineX!![fs]
                                                index++
                                            }
                                        }
                                        // If the lengths differ, this step is skipped and the raw
                                        // lineX and fenshu stay on the model unfiltered.
                                        scoreLineModel.lineX = xArr
                                        scoreLineModel.fenshu = fenshuArr

                                    }
                                }

                            }

                            // The chart appears only when at least one score is left. If every
                            // year was -1, fenshu is empty and the empty view is shown instead.
                            if (scoreLineModel.lineX != null
                                && scoreLineModel.fenshu != null
                                && scoreLineModel.fenshu.isNotEmpty()
                            ) {
                                // Rebuilds the year-to-score map from the final arrays. If a year
                                // appears twice, the later pair overwrites the earlier one in the
                                // HashMap.
                                val scoreMap = HashMap<String, Float>()
                                for (sc in scoreLineModel.lineX.indices) {
                                    scoreMap[scoreLineModel.lineX[sc]] = scoreLineModel.fenshu[sc]
                                }
                                scoreLineModel.map = scoreMap
                                requireView().findViewById<LineGraphNewView>(
                                    R.id.scoreLineView
                                ).uploadInvalidate(scoreLineModel)
                                // The empty view and the chart are always toggled as a pair so
                                // exactly one of them is visible.
                                requireView().findViewById<View>(
                                    R.id.scoreLineEmptyView
                                ).visibility = View.GONE
                                requireView().findViewById<LineGraphNewView>(
                                    R.id.scoreLineView
                                ).visibility = View.VISIBLE
                            } else {
                                // Reached when lineX is null or no score is left.
                                requireView().findViewById<View>(
                                    R.id.scoreLineEmptyView
                                ).visibility = View.VISIBLE
                                requireView().findViewById<LineGraphNewView>(
                                    R.id.scoreLineView
                                ).visibility = View.GONE
                            }
                        } else {
                            // The result has no fenshuxian at all, so the chart area shows its
                            // empty state.
                            requireView().findViewById<View>(
                                R.id.scoreLineEmptyView
                            ).visibility = View.VISIBLE
                            requireView().findViewById<LineGraphNewView>(
                                R.id.scoreLineView
                            ).visibility = View.GONE
                        }

                        // The score table needs both column headers and at least one row.
                        // Otherwise its empty view takes its place.
                        if (it.column != null && it.items != null && it.items.isNotEmpty()) {
                            requireView().findViewById<View>(
                                R.id.fractionSigleEmptyView
                            ).visibility = View.GONE
                            requireView().findViewById<FractionLineShowView>(
                                R.id.fractionSigleLayout
                            ).visibility = View.VISIBLE
                            requireView().findViewById<FractionLineShowView>(
                                R.id.fractionSigleLayout
                            ).setData(it.column, it.items)
                        } else {
                            requireView().findViewById<View>(
                                R.id.fractionSigleEmptyView
                            ).visibility = View.VISIBLE
                            requireView().findViewById<FractionLineShowView>(
                                R.id.fractionSigleLayout
                            ).visibility = View.GONE
                        }

                        // The note is shown only when is_not_enroll is exactly the text "1". Any
                        // other value, including null, hides it.
                        if (it.is_not_enroll == "1") {
                            requireView().findViewById<TextView>(
                                R.id.tvFracToast1
                            ).visibility = View.VISIBLE
                            // Offsets 4 and 5 bracket the digit "0" in the message, which is
                            // coloured color_cc000000.
                            val spanUtil = SpanUtil.getInstance()
                                .setForeGroundColorSpan(
                                    "分数为 0 时，则表示该年不招生",
                                    4,
                                    5,
                                    ContextCompat.getColor(requireContext(), R.color.color_cc000000)
                                )
                            requireView().findViewById<TextView>(
                                R.id.tvFracToast1
                            ).text = spanUtil

                        } else {
                            requireView().findViewById<TextView>(
                                R.id.tvFracToast1
                            ).visibility = View.GONE
                        }

                        // Controlled by a separate is_use_enroll flag. Offsets 7 and 8 bracket the
                        // "0" in this longer message.
                        if (it.is_use_enroll == "1") {
                            requireView().findViewById<TextView>(
                                R.id.tvFracToast2
                            ).visibility = View.VISIBLE
                            val spanUtil = SpanUtil.getInstance()
                                .setForeGroundColorSpan(
                                    "数据显示均为 0 时，则表示该年不招生",
                                    7,
                                    8,
                                    ContextCompat.getColor(requireContext(), R.color.color_cc000000)
                                )
                            requireView().findViewById<TextView>(
                                R.id.tvFracToast2
                            ).text = spanUtil
                        } else {
                            requireView().findViewById<TextView>(
                                R.id.tvFracToast2
                            ).visibility = View.GONE
                        }

                    } else {
                        // A null result blanks both the table and the chart. The tenant check
                        // below still runs on the same it.
                        requireView().findViewById<View>(
                            R.id.fractionSigleEmptyView
                        ).visibility = View.VISIBLE
                        requireView().findViewById<FractionLineShowView>(
                            R.id.fractionSigleLayout
                        ).visibility = View.GONE

                        requireView().findViewById<View>(
                            R.id.scoreLineEmptyView
                        ).visibility = View.VISIBLE
                        requireView().findViewById<LineGraphNewView>(
                            R.id.scoreLineView
                        ).visibility = View.GONE
                    }

                    // The tenant block is shown only when the tenant exists and has a non-empty
                    // uuid. Then the avatar is loaded as a circle with the local round header
                    // image as fallback, and the tenant name is set.
                    if (it.tenant != null && !TextUtils.isEmpty(it.tenant!!.uuid)) {
                        requireView().findViewById<View>(
                            R.id.tennatLayout1
                        ).visibility = View.VISIBLE

                        requireView().findViewById<TextView>(
                            R.id.layoutToast1
                        ).visibility = View.VISIBLE
                        ImageManager.loadCircleBitmap(
                            Glide.with(requireContext()),
                            requireView().findViewById<ImageView>(
                                R.id.ivAvatar
                            ),
                            it.tenant?.logo_thumbnail,
                            com.melrinia.kyelderstu.R.mipmap.ky_user_header_round,
                            R.mipmap.ky_user_header_round,
                            false
                        )
                        requireView().findViewById<TextView>(
                            R.id.tvTenantName
                        ).text = it.tenant?.tenant_name
                    } else {
                        requireView().findViewById<View>(
                            R.id.tennatLayout1
                        ).visibility = View.GONE

                        requireView().findViewById<TextView>(
                            R.id.layoutToast1
                        ).visibility = View.GONE
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        mViewModel?.apply {
            // Fills the first feedback list, below the score panel.
            enrollFeedBackResult?.observe(this@FacultyFragmentOld) {
                try {
                    // A non-null data list shows the list and its header. An empty list then hides
                    // only the header again, leaving the list visible with no rows.
                    if (it?.data != null) {
                        requireView().findViewById<TextView>(
                            R.id.tvFeedback
                        ).visibility = View.VISIBLE
                        val enrollFeedBackAdapter =
                            EnrollFeedBackAdapter(
                                requireActivity(),
                                it.data,
                                R.layout.adapter_enroll_feedback_layout
                            )
                        requireView().findViewById<RecyclerView>(
                            R.id.rvFeedBackContent
                        ).adapter = enrollFeedBackAdapter
                        requireView().findViewById<RecyclerView>(
                            R.id.rvFeedBackContent
                        ).visibility = View.VISIBLE
                        if (it.data.size == 0) {
                            requireView().findViewById<TextView>(
                                R.id.tvFeedback
                            ).visibility = View.GONE
                        }
                    } else {
                        requireView().findViewById<TextView>(
                            R.id.tvFeedback
                        ).visibility = View.GONE
                        requireView().findViewById<RecyclerView>(
                            R.id.rvFeedBackContent
                        ).visibility = View.GONE
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        mViewModel?.apply {
            // Builds the application-to-admission ratio table. Unlike the other observers it has
            // no try, so an exception here is not caught locally.
            reportRatioResult?.observe(this@FacultyFragmentOld) {
                if (it != null) {
                    // The table works on a fresh list so the result's own items list is left
                    // untouched.
                    val tableItems = ArrayList<ScoreLineItem>()
                    // Existing rows come first. The enroll_info rows below are appended after
                    // them, in their original order.
                    it.items?.let { items -> tableItems.addAll(items) }
                    if (it.enroll_info != null) {
                        it.enroll_info!!.forEach { enroll ->
                            val item = ScoreLineItem().apply {
                                ky_year = enroll.enroll_year
                                score_1 = enroll.recruit_num   //招生
                                score_2 = enroll.apply_num   //填报
                                score_3 = enroll.enroll_num    //录取
                            }
                            // Enrollment rows are appended to a copy of the result's items before
                            // the check below. A result carrying only enroll_info can therefore
                            // still fill the table.
                            tableItems.add(item)
                        }
                    }
                    // Needs column headers and at least one row, whether it came from items or
                    // from enroll_info.
                    if (it.column != null && tableItems.isNotEmpty()) {
                        requireView().findViewById<View>(
                            R.id.fractionSigleEmptyView3
                        ).visibility = View.GONE
                        requireView().findViewById<FractionLineShowView>(
                            R.id.fractionSigleLayout3
                        ).visibility = View.VISIBLE
                        requireView().findViewById<FractionLineShowView>(
                            R.id.fractionSigleLayout3
                        ).setData(it.column, tableItems)
                    } else {
                        requireView().findViewById<View>(
                            R.id.fractionSigleEmptyView3
                        ).visibility = View.VISIBLE
                        requireView().findViewById<FractionLineShowView>(
                            R.id.fractionSigleLayout3
                        ).visibility = View.GONE
                    }
                    // This table's note depends on is_not_enroll and uses the same message and
                    // span offsets as tvFracToast2.
                    if (it.is_not_enroll == "1") {
                        requireView().findViewById<TextView>(
                            R.id.tvFracToast3
                        ).visibility = View.VISIBLE
                        val spanUtil = SpanUtil.getInstance()
                            .setForeGroundColorSpan(
                                "数据显示均为 0 时，则表示该年不招生",
                                7,
                                8,
                                ContextCompat.getColor(requireContext(), R.color.color_cc000000)
                            )
                        requireView().findViewById<TextView>(
                            R.id.tvFracToast3
                        ).text = spanUtil
                    } else {
                        requireView().findViewById<TextView>(
                            R.id.tvFracToast3
                        ).visibility = View.GONE
                    }

                    // Each non-null ratio result starts the second feedback request with type "2".
                    // Its result lands in enrollFeedBackResult2, which is observed below.
                    mViewModel?.getEnrollFeedBackListFromServer2(
                        schoolId,
                        majorId,
                        "2"
                    )

                } else {
                    // A null ratio result shows only the empty table and does not start the second
                    // feedback request.
                    requireView().findViewById<View>(
                        R.id.fractionSigleEmptyView3
                    ).visibility = View.VISIBLE
                    requireView().findViewById<FractionLineShowView>(
                        R.id.fractionSigleLayout3
                    ).visibility = View.GONE
                }
            }
        }
        mViewModel?.apply {
            // Fills the second feedback list, under the ratio table, with the same adapter type
            // and layout as the first.
            enrollFeedBackResult2?.observe(this@FacultyFragmentOld) {
                try {
                    if (it?.data != null) {
                        requireView().findViewById<TextView>(
                            R.id.tvFeedback3
                        ).visibility = View.VISIBLE
                        val enrollFeedBackAdapter =
                            EnrollFeedBackAdapter(
                                requireActivity(),
                                it.data,
                                R.layout.adapter_enroll_feedback_layout
                            )
                        requireView().findViewById<RecyclerView>(
                            R.id.rvFeedBackContent3
                        ).adapter = enrollFeedBackAdapter
                        // An empty data list hides the header but keeps the adapter in place.
                        if (it.data.size == 0) {
                            requireView().findViewById<TextView>(
                                R.id.tvFeedback3
                            ).visibility = View.GONE
                        }
                    } else {
                        // A null result hides both the header and the list.
                        requireView().findViewById<TextView>(
                            R.id.tvFeedback3
                        ).visibility = View.GONE
                        requireView().findViewById<RecyclerView>(
                            R.id.rvFeedBackContent3
                        ).visibility = View.GONE
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        mViewModel?.apply {
            // Materials list: a new adapter is set on every emission, with its empty view attached
            // afterwards.
            originalResults?.observe(this@FacultyFragmentOld) {
                val mSyncListAdapter = ElderStudentPersonNewListAdapter2(
                    requireActivity(),
                    R.layout.fragment_item_ziliao_adapter2, it
                )
                requireView().findViewById<RecyclerView>(
                    R.id.rv_ztzl
                ).adapter = mSyncListAdapter
                val emptyView: View = LayoutInflater.from(context)
                    .inflate(R.layout.view_elder_layout_empty_view, null, false)
                mSyncListAdapter.setEmptyView(emptyView)
            }
        }
        mViewModel?.apply {
            // Seniors list for the fourth tab.
            seniorResults?.observe(this@FacultyFragmentOld) {
                // Only a non-empty list replaces the adapter. A null or empty result leaves
                // whatever adapter was set before.
                if (it != null && it.size > 0) {
                    val adapter = SchoolMajorPersonAdapter(
                        requireActivity(),
                        R.layout.fragment_item_xuezhang_adapter2,
                        it
                    )
                    requireView().findViewById<RecyclerView>(
                        R.id.rv_xzxj
                    ).adapter = adapter
                    val empty: View = LayoutInflater.from(context)
                        .inflate(R.layout.view_elder_layout_empty_view, null, false)
                    adapter.setEmptyView(empty)
                }
            }
        }
        // The three starting requests. getDirections leads to the chained score and feedback
        // requests inside the directions observer.
        mViewModel?.getDirections(schoolId, facultyId, majorId)
        mViewModel?.getEnrollListFromServer(
            majorId, schoolId
        )
        mViewModel?.getSeniorData(schoolId, majorId)
    }

    /**
     * Repeats the first direction's follow-up requests for the direction at majorCheckPosition. It
     * does nothing when the position is past the end of the list, for example when the list is
     * empty.
     */
    fun getSelectData() {
        mDirectionItems?.apply {
            // The bounds check keeps this[majorCheckPosition] in range. With 3 directions,
            // positions 0 to 2 send requests and 3 or more send none.
            if (this.size > majorCheckPosition) {
                mViewModel?.getScoreChatFromServer(this[majorCheckPosition].id.toString())
                mViewModel?.getEnrollFeedBackListFromServer(
                    schoolId,
                    majorId,
                    "1",
                    this[majorCheckPosition].faculty_id.toString(),
                    this[majorCheckPosition].id.toString()
                )
            }
        }
    }

    /**
     * Wires the four-way tab switch and the direction filter. It relies on initView's layout being
     * in place, since every lookup goes through requireView().
     */
    override fun setListener() {
        //切换
        requireView().findViewById<RadioGroup>(
            R.id.rg_faculty
        ).setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == R.id.rb_zyqk) { //专业情况
                // Each branch follows one pattern: the checked tab's text becomes 16f and its
                // panel VISIBLE, while the other three become 13f and INVISIBLE.
                requireView().findViewById<RadioButton>(R.id.rb_zyqk).textSize = 16f
                requireView().findViewById<RecyclerView>(R.id.rv_zyqk).visibility = View.VISIBLE

                requireView().findViewById<RadioButton>(R.id.rb_fsx).textSize = 13f
                // INVISIBLE rather than GONE keeps the hidden panels taking up their layout space.
                requireView().findViewById<NestedScrollView>(R.id.cl_fsx).visibility =
                    View.INVISIBLE

                requireView().findViewById<RadioButton>(R.id.rb_blb).textSize = 13f
                requireView().findViewById<NestedScrollView>(R.id.cl_blb).visibility =
                    View.INVISIBLE

                requireView().findViewById<RadioButton>(R.id.rb_xzxj).textSize = 13f
                requireView().findViewById<RecyclerView>(R.id.rv_xzxj).visibility = View.INVISIBLE

                SchoolMajorSensorUtils.getInstance().handleClick(location, "院校专业信息-专业情况")
            } else if (checkedId == R.id.rb_fsx) { //分数线
                requireView().findViewById<RadioButton>(R.id.rb_zyqk).textSize = 13f
                requireView().findViewById<RecyclerView>(R.id.rv_zyqk).visibility = View.INVISIBLE

                requireView().findViewById<RadioButton>(R.id.rb_fsx).textSize = 16f
                requireView().findViewById<NestedScrollView>(R.id.cl_fsx).visibility = View.VISIBLE

                requireView().findViewById<RadioButton>(R.id.rb_blb).textSize = 13f
                requireView().findViewById<NestedScrollView>(R.id.cl_blb).visibility =
                    View.INVISIBLE

                requireView().findViewById<RadioButton>(R.id.rb_xzxj).textSize = 13f
                requireView().findViewById<RecyclerView>(R.id.rv_xzxj).visibility = View.INVISIBLE

                SchoolMajorSensorUtils.getInstance().handleClick(location, "院校专业信息-分数线")
            } else if (checkedId == R.id.rb_blb) { //报录比
                requireView().findViewById<RadioButton>(R.id.rb_zyqk).textSize = 13f
                requireView().findViewById<RecyclerView>(R.id.rv_zyqk).visibility = View.INVISIBLE

                requireView().findViewById<RadioButton>(R.id.rb_fsx).textSize = 13f
                requireView().findViewById<NestedScrollView>(R.id.cl_fsx).visibility =
                    View.INVISIBLE

                requireView().findViewById<RadioButton>(R.id.rb_blb).textSize = 16f
                requireView().findViewById<NestedScrollView>(R.id.cl_blb).visibility = View.VISIBLE

                requireView().findViewById<RadioButton>(R.id.rb_xzxj).textSize = 13f
                requireView().findViewById<RecyclerView>(R.id.rv_xzxj).visibility = View.INVISIBLE

                SchoolMajorSensorUtils.getInstance().handleClick(location, "院校专业信息-报录比")
            } else if (checkedId == R.id.rb_xzxj) { //学长学姐
                requireView().findViewById<RadioButton>(R.id.rb_zyqk).textSize = 13f
                requireView().findViewById<RecyclerView>(R.id.rv_zyqk).visibility = View.INVISIBLE

                requireView().findViewById<RadioButton>(R.id.rb_fsx).textSize = 13f
                requireView().findViewById<NestedScrollView>(R.id.cl_fsx).visibility =
                    View.INVISIBLE

                requireView().findViewById<RadioButton>(R.id.rb_blb).textSize = 13f
                requireView().findViewById<NestedScrollView>(R.id.cl_blb).visibility =
                    View.INVISIBLE

                requireView().findViewById<RadioButton>(R.id.rb_xzxj).textSize = 16f
                requireView().findViewById<RecyclerView>(R.id.rv_xzxj).visibility = View.VISIBLE

                SchoolMajorSensorUtils.getInstance().handleClick(location, "院校专业信息-学长学姐")
            }
            // Forwards the same checked id to the analytics helper after the per-tab handling.
            SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId)
        }
        //筛选框
        requireView().findViewById<LinearLayout>(
            R.id.ll_select_direction

        ).clickWithTrigger {
            // The arrow icon is marked selected while the dialog is open. Both onDismiss and
            // onCancel reset it.
            requireView().findViewById<ImageView>(R.id.iv_select_direction).isSelected = true
            //显示筛选界面
            DirectionFragment.getInstance(mDirectionItems!!).apply {
                // Receives the index picked in the dialog. That index becomes majorCheckPosition
                // and drives the label and the new requests.
                mOnClickListener = object : OnDismissListener {
                    override fun onDismiss(dialog: DialogInterface?, index: Int) {
                        this@FacultyFragmentOld.requireView().findViewById<ImageView>(R.id.iv_select_direction).isSelected =
                            false
                        // The index is stored before the bounds check, so getSelectData repeats
                        // the check itself before it uses the position.
                        this@FacultyFragmentOld.majorCheckPosition = index
                        // The label is updated only for an index inside mDirectionItems. Otherwise
                        // the previous name stays shown.
                        if (this@FacultyFragmentOld.majorCheckPosition < this@FacultyFragmentOld.mDirectionItems!!.size) {
                            this@FacultyFragmentOld.requireView().findViewById<TextView>(R.id.tv_select_direction).text =
                                this@FacultyFragmentOld.mDirectionItems!![this@FacultyFragmentOld.majorCheckPosition].research_direction_name
                        }
                        // Requests the score chart and feedback list for the newly picked
                        // direction.
                        this@FacultyFragmentOld.getSelectData()
                    }

                    // Cancelling only restores the arrow icon. majorCheckPosition and the data
                    // stay as they were.
                    override fun onCancel() {
                        this@FacultyFragmentOld.requireView().findViewById<ImageView>(
                            R.id.iv_select_direction).isSelected = false
                    }

                }
                // The dialog is shown only when it is not already resumed, which keeps a second
                // show call from being made for the same instance.
                if (!isResumed) {
                    (this@FacultyFragmentOld.context as FragmentActivity).supportFragmentManager.let {
                        show(it, "CommentListFragmentDialog")
                    }
                }
            }


        }
    }

    /**
     * Adds nothing to the parent behaviour. It only passes the flag through to the base fragment.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

}
