/*
 * Shows the majors, score lines, enrolment ratio and senior students for one school, major and
 * faculty, in four panels picked by a tab group. initView reads the three ids from the arguments
 * and attaches the direction and score adapters. initOthers then subscribes to
 * FractionalLineViewModel's LiveData and sends the requests; each observer fills its panel when a
 * result arrives. The last direction, score and ratio results are kept in fields so the
 * full-time/part-time radio groups set up in setListener can switch lists without a new request.
 * Where only one study mode has data, a fixed label replaces the radio group.
 */
package com.example.qzplatformuni.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.qzplatformuni.R
import com.example.qzplatformuni.adapter.DirectionAdapter
import com.example.qzplatformuni.adapter.EnrollFeedBackAdapter
import com.example.qzplatformuni.adapter.ScoreAdapter
import com.example.qzplatformuni.bean.DirectionParent
import com.example.qzplatformuni.bean.DirectionResult
import com.example.qzplatformuni.bean.EnrollFeedBackResult
import com.example.qzplatformuni.bean.ReportRatioResult
import com.example.qzplatformuni.bean.ScoreInfo
import com.example.qzplatformuni.bean.ScoreInfoParent
import com.example.qzplatformuni.bean.ScoreLineItem
import com.example.qzplatformuni.util.SchoolMajorSensorUtils
import com.example.qzplatformuni.util.SpanUtil
import com.example.qzplatformuni.view.FractionLineShowView
import com.example.qzplatformuni.viewmodel.FractionalLineViewModel
import com.melrinia.kyelderstu.adapter.ElderStudentPersonNewListAdapter2
import com.melrinia.kyelderstu.adapter.SchoolMajorPersonAdapter
import com.daldaza.base.KyBaseFragment

/**
 * Layout, data loading and listeners come from the KyBaseFragment hooks overridden here. Every
 * view lookup goes through requireView(), which throws if no view exists yet. That exception is
 * caught in the observers and in updateEnroll, but not in initView or setListener.
 */
class FacultyFragment : KyBaseFragment() {

    /**
     * Ids stay empty until initView copies them from the arguments, so the requests in initOthers
     * depend on initView having run first.
     */
    private var schoolId = ""
    private var majorId = ""
    private var facultyId = ""

    /**
     * Created in initOthers and scoped to this fragment; updateEnroll also uses it to ask for
     * enroll feedback.
     */
    var mViewModel: FractionalLineViewModel? = null
    private var directionAdapter: DirectionAdapter? = null
    /**
     * Last directions result, read again by the rg_type listener when the user switches between
     * full-time and part-time.
     */
    private var directionParent: DirectionParent? = null

    /**
     * Last score-line result, read again by the rg_type2 listener.
     */
    private var scoreInfoParent: ScoreInfoParent? = null
    private var scoreAdapter: ScoreAdapter? = null

    /**
     * Last ratio result, kept so the rg_type3 listener can rebuild the chart for the other study
     * mode.
     */
    private var reportRatioResult: ReportRatioResult? = null

    /**
     * Page label sent as the first argument of every tab-click tracking call in setListener.
     */
    private var location = "院校tab页"

    /**
     * Backing list handed to directionAdapter at construction; the directions observer clears and
     * refills it on each result.
     */
    private var mDirectionItems: ArrayList<DirectionResult>? = ArrayList()

    /**
     * Backing list handed to scoreAdapter; the score-lines observer clears and refills it on each
     * result.
     */
    private var subjects: ArrayList<ScoreInfo>? = ArrayList()

    override fun setView(
        inflater: LayoutInflater?,
        parent: FrameLayout?,
        savedInstanceState: Bundle?
    ): View? {
        // With attachToRoot set to true, inflate adds the layout to parent and returns parent
        // itself, not the inflated layout's root.
        return LayoutInflater.from(context).inflate(R.layout.fragment_profession_faculty, parent, true)
    }

    override fun initView() {
        // The getString default is used only when the bundle lacks the key; newInstance always
        // puts all three keys.
        schoolId = arguments?.getString("school_id", "1033").toString()
        majorId = arguments?.getString("major_id", "20125300").toString()
        facultyId = arguments?.getString("faculty_id", "204").toString()

        // 专业情况
        directionAdapter = DirectionAdapter(R.layout.item_faculty_derection, mDirectionItems!!)
        // The adapter shows this inflated empty layout while its list has no items.
        directionAdapter?.setEmptyView(LayoutInflater.from(context).inflate(R.layout.adapter_search_empty_view,null))
        requireView().findViewById<RecyclerView>(R.id.rv_zyqk)?.apply {
            layoutManager = LinearLayoutManager(context)
        }
        // The RecyclerView is looked up a second time here just to set the adapter on it.
        requireView().findViewById<RecyclerView>(R.id.rv_zyqk)?.adapter = directionAdapter

        // 分数线
        scoreAdapter = ScoreAdapter(requireContext(),subjects!!, R.layout.item_score)
        scoreAdapter?.setEmptyView(LayoutInflater.from(context).inflate(R.layout.adapter_search_empty_view,null))

        // Unlike the rv_zyqk lookups above, these lookups are not null-safe, so a layout without
        // rv_fsx throws here.
        requireView().findViewById<RecyclerView>(R.id.rv_fsx).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_fsx).adapter = scoreAdapter
    }

    override fun initOthers() {
        // The ViewModel is keyed to this fragment, so it is shared by later calls with the same
        // owner.
        mViewModel = ViewModelProviders.of(this).get(FractionalLineViewModel::class.java)

        // Every observer below uses the fragment itself as lifecycle owner, so deliveries stop
        // only when the fragment's own lifecycle does, not its view's.
        mViewModel?.directionsResults?.observe(this, Observer { directions ->
            if (directions != null) {
                try {
                    directionParent = directions
                    // Clearing first keeps repeated results from stacking up in the shared list.
                    mDirectionItems?.clear()
                    directionParent?.let {
                        // Three cases: both modes present shows the radio group; full-time only
                        // shows a fixed "全日制" label; otherwise the label is "非全日制" for part-time
                        // only, or is left unchanged with an empty list when neither has items.
                        if (it.fullTime?.isNotEmpty() == true) {
                            if (directionParent?.partTime?.isNotEmpty() == true) {
                                requireView().findViewById<RadioGroup>(R.id.rg_type)?.visibility = View.VISIBLE
                                requireView().findViewById<TextView>(R.id.tvType)?.visibility = View.GONE
                                // If the rg_type listener is already attached and rb_full was not
                                // checked, this check fires it, which bolds rb_full and sets
                                // fullTime on the adapter again.
                                requireView().findViewById<RadioButton>(R.id.rb_full)?.isChecked = true
                                requireView().findViewById<RadioButton>(R.id.rb_part)?.isChecked = false
                                it.fullTime?.let { item -> mDirectionItems?.addAll(item) }
                                directionAdapter?.setNewData(mDirectionItems)
                                // Returns from the lambda only; the rest of this result's handling
                                // is already done.
                                return@Observer
                            } else {
                                requireView().findViewById<RadioGroup>(R.id.rg_type)?.visibility = View.GONE
                                requireView().findViewById<TextView>(R.id.tvType)?.visibility = View.VISIBLE
                                // Always true inside this branch, since the outer check already
                                // found fullTime non-empty, so this path always shows full-time.
                                if (directionParent?.fullTime?.isNotEmpty() == true) {
                                    requireView().findViewById<TextView>(R.id.tvType)?.text = "全日制"
                                    it.fullTime?.let { item -> mDirectionItems?.addAll(item) }
                                } else if (directionParent?.partTime?.isNotEmpty() == true) {
                                    requireView().findViewById<TextView>(R.id.tvType)?.text = "非全日制"
                                    it.partTime?.let { item -> mDirectionItems?.addAll(item) }
                                }
                                directionAdapter?.setNewData(mDirectionItems)
                            }
                        } else {
                            // Reached when fullTime is null or empty; only the part-time test
                            // below can then pass.
                            requireView().findViewById<RadioGroup>(R.id.rg_type)?.visibility = View.GONE
                            requireView().findViewById<TextView>(R.id.tvType)?.visibility = View.VISIBLE
                            if (directionParent?.fullTime?.isNotEmpty() == true) {
                                requireView().findViewById<TextView>(R.id.tvType)?.text = "全日制"
                                it.fullTime?.let { item -> mDirectionItems?.addAll(item) }
                            } else if (directionParent?.partTime?.isNotEmpty() == true) {
                                requireView().findViewById<TextView>(R.id.tvType)?.text = "非全日制"
                                it.partTime?.let { item -> mDirectionItems?.addAll(item) }
                            }
                            // If both lists were empty, the adapter gets the cleared list and
                            // shows its empty view, while tvType keeps whatever text it had
                            // before.
                            directionAdapter?.setNewData(mDirectionItems)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

        mViewModel?.fractionalLineResults?.observe(this, Observer { scoreInfoParentList ->
            if (scoreInfoParentList != null) {
                try {
                    scoreInfoParent = scoreInfoParentList

                    subjects?.clear()
                    // The section header is hidden when the year is 0 or when both lists report
                    // size 0. A null fullTime with an empty partTime does not match (null == 0 is
                    // false), so that case falls through to the branches below.
                    if (scoreInfoParent == null || scoreInfoParent?.year == 0 || (scoreInfoParent?.fullTime?.size == 0 && scoreInfoParent?.partTime?.size == 0)) {
                        requireView().findViewById<ConstraintLayout>(R.id.cl_fsx_top)?.visibility = View.GONE
                        requireView().findViewById<RadioGroup>(R.id.rg_type2)?.visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.tvType2)?.visibility = View.GONE
                    } else {
                        // For example, year 2023 shows "2023年".
                        requireView().findViewById<TextView>(R.id.tvYear)?.text = "${scoreInfoParent?.year}年"

                        if (scoreInfoParent?.fullTime?.isNotEmpty() == true) {
                            // Same three-way split as the directions observer. Here, though, the
                            // both-modes branch does not touch cl_fsx_top, so its visibility stays
                            // as an earlier result left it.
                            if (scoreInfoParent?.partTime?.isNotEmpty() == true) {
                                requireView().findViewById<RadioGroup>(R.id.rg_type2)?.visibility = View.VISIBLE
                                requireView().findViewById<TextView>(R.id.tvType2)?.visibility = View.GONE
                                requireView().findViewById<RadioButton>(R.id.rb_full2)?.isChecked = true
                                requireView().findViewById<RadioButton>(R.id.rb_part2)?.isChecked = false
                                scoreInfoParent?.fullTime?.let { subjects?.addAll(it) }
                                scoreAdapter?.setNewData(subjects)
                                // The adapter now shows the full-time score lines; the rg_type2
                                // listener swaps to partTime on demand.
                                return@Observer
                            } else {
                                requireView().findViewById<ConstraintLayout>(R.id.cl_fsx_top)?.visibility = View.VISIBLE
                                requireView().findViewById<RadioGroup>(R.id.rg_type2)?.visibility = View.GONE
                                requireView().findViewById<TextView>(R.id.tvType2)?.visibility = View.VISIBLE
                                // Always true here because the enclosing branch already required a
                                // non-empty fullTime.
                                if (scoreInfoParent?.fullTime?.isNotEmpty() == true) {
                                    requireView().findViewById<TextView>(R.id.tvType2)?.text = "全日制"
                                    scoreInfoParent?.fullTime?.let { subjects?.addAll(it) }
                                } else if (scoreInfoParent?.partTime?.isNotEmpty() == true) {
                                    requireView().findViewById<TextView>(R.id.tvType2)?.text = "非全日制"
                                    scoreInfoParent?.partTime?.let { subjects?.addAll(it) }
                                }
                                scoreAdapter?.setNewData(subjects)
                            }
                        } else {
                            // fullTime is null or empty on this path, so only partTime can fill
                            // the list. If partTime is empty as well, the adapter gets an empty
                            // list and tvType2 keeps its old text.
                            requireView().findViewById<ConstraintLayout>(R.id.cl_fsx_top)?.visibility = View.VISIBLE
                            requireView().findViewById<RadioGroup>(R.id.rg_type2)?.visibility = View.GONE
                            requireView().findViewById<TextView>(R.id.tvType2)?.visibility = View.VISIBLE
                            if (scoreInfoParent?.fullTime?.isNotEmpty() == true) {
                                requireView().findViewById<TextView>(R.id.tvType2)?.text = "全日制"
                                scoreInfoParent?.fullTime?.let { subjects?.addAll(it) }
                            } else if (scoreInfoParent?.partTime?.isNotEmpty() == true) {
                                requireView().findViewById<TextView>(R.id.tvType2)?.text = "非全日制"
                                scoreInfoParent?.partTime?.let { subjects?.addAll(it) }
                            }
                            scoreAdapter?.setNewData(subjects)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

        // The result is stored even when it is null; the chart is then built for full-time (type
        // 1) by default.
        mViewModel?.reportRatioResults?.observe(this, Observer<ReportRatioResult?> { result ->
            reportRatioResult = result
            if (result != null) updateEnroll(result, 1)
        })

        mViewModel?.enrollFeedBackResults?.observe(this, Observer<EnrollFeedBackResult?> {
            try {
                // A new EnrollFeedBackAdapter is built for every delivery instead of updating the
                // old one.
                if (it?.data != null) {
                    requireView().findViewById<TextView>(R.id.tvFeedback3)?.visibility =
                        View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.rvFeedBackContent3)?.layoutManager = LinearLayoutManager(context)
                    val enrollFeedBackAdapter =
                        EnrollFeedBackAdapter(requireActivity(), it!!.data, R.layout.adapter_enroll_feedback_layout)
                    requireView().findViewById<RecyclerView>(R.id.rvFeedBackContent3)
                        ?.setAdapter(
                            enrollFeedBackAdapter
                        )
                    requireView().findViewById<RecyclerView>(R.id.rvFeedBackContent3)?.visibility =
                        View.VISIBLE
                    // An empty list hides only the heading; the RecyclerView stays visible with no
                    // rows.
                    if (it!!.data.size == 0) {
                        requireView().findViewById<TextView>(R.id.tvFeedback3)?.visibility =
                            View.GONE
                    }
                } else {
                    requireView().findViewById<TextView>(R.id.tvFeedback3)?.visibility =
                        View.GONE
                    requireView().findViewById<RecyclerView>(R.id.rvFeedBackContent3)?.visibility =
                        View.GONE
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })

        // 主体信息
        mViewModel?.originalResults?.observe(this, Observer { item ->
            try {
                // 主体信息
                requireView().findViewById<RecyclerView>(R.id.rv_ztzl)?.layoutManager = LinearLayoutManager(requireContext())
                val originalAdapter = ElderStudentPersonNewListAdapter2(requireActivity(), R.layout.fragment_item_ziliao_adapter2, item)
                requireView().findViewById<RecyclerView>(R.id.rv_ztzl)?.adapter = originalAdapter
                val emptyView =
                    LayoutInflater.from(context).inflate(R.layout.view_elder_layout_empty_view, null, false)
                // The empty view is assigned after the adapter is attached to the RecyclerView.
                originalAdapter.emptyView = emptyView
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })

        mViewModel?.seniorResults?.observe(this, Observer { item ->
            try {
                // Null or empty results are skipped, so the list keeps whatever an earlier
                // delivery put there.
                if (item != null && item.size > 0) {
                    // 学长学姐
                    requireView().findViewById<RecyclerView>(R.id.rv_xzxj)?.layoutManager = LinearLayoutManager(requireContext())
                    val schoolPersonAdapter = SchoolMajorPersonAdapter(requireActivity(), R.layout.fragment_item_xuezhang_adapter2, item)
                    requireView().findViewById<RecyclerView>(R.id.rv_xzxj)?.adapter = schoolPersonAdapter
                    val emptyView =
                        LayoutInflater.from(context).inflate(R.layout.view_elder_layout_empty_view, null, false)
                    schoolPersonAdapter.emptyView = emptyView
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })

        // The observers above are registered before these calls, so each result reaches a
        // subscriber. Direction, score-line and enrollment requests send all three ids; the senior
        // request sends only the school and major.
        mViewModel?.getDirections(schoolId, majorId, facultyId)
        mViewModel?.getScoreLines(schoolId, majorId, facultyId)
        mViewModel?.getEnrollLists(schoolId, majorId, facultyId)

        mViewModel?.getSeniorData(schoolId, majorId)
    }

    override fun setListener() {

        // Each tab makes its own panel VISIBLE and the other three INVISIBLE, so hidden panels
        // keep their layout space. It also enlarges the selected tab's text to 16 against 13 for
        // the others, then reports the click as location plus a "-"-joined section name.
        requireView().findViewById<RadioGroup>(R.id.rg_faculty)?.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_zyqk -> {
                    requireView().findViewById<RadioButton>(R.id.rb_zyqk)?.textSize = 16f
                    requireView().findViewById<LinearLayout>(R.id.cl_zyqk)?.visibility = View.VISIBLE
                    requireView().findViewById<RadioButton>(R.id.rb_fsx)?.textSize = 13f
                    requireView().findViewById<LinearLayout>(R.id.cl_fsx)?.visibility = View.INVISIBLE
                    requireView().findViewById<RadioButton>(R.id.rb_blb)?.textSize = 13f
                    requireView().findViewById<NestedScrollView>(R.id.cl_blb)?.visibility = View.INVISIBLE
                    requireView().findViewById<RadioButton>(R.id.rb_xzxj)?.textSize = 13f
                    // rv_xzxj is both the senior-student panel and its list, so this tab hides the
                    // list view itself.
                    requireView().findViewById<RecyclerView>(R.id.rv_xzxj)?.visibility = View.INVISIBLE
                    SchoolMajorSensorUtils.getInstance().handleClick(location, "院校专业信息" + "-" + "专业情况")
                }
                R.id.rb_fsx -> {
                    requireView().findViewById<RadioButton>(R.id.rb_zyqk)?.textSize = 13f
                    requireView().findViewById<LinearLayout>(R.id.cl_zyqk)?.visibility = View.INVISIBLE
                    requireView().findViewById<RadioButton>(R.id.rb_fsx)?.textSize = 16f
                    requireView().findViewById<LinearLayout>(R.id.cl_fsx)?.visibility = View.VISIBLE
                    requireView().findViewById<RadioButton>(R.id.rb_blb)?.textSize = 13f
                    requireView().findViewById<NestedScrollView>(R.id.cl_blb)?.visibility = View.INVISIBLE
                    requireView().findViewById<RadioButton>(R.id.rb_xzxj)?.textSize = 13f
                    requireView().findViewById<RecyclerView>(R.id.rv_xzxj)?.visibility = View.INVISIBLE
                    SchoolMajorSensorUtils.getInstance().handleClick(location, "院校专业信息" + "-" + "分数线")
                }
                R.id.rb_blb -> {
                    requireView().findViewById<RadioButton>(R.id.rb_zyqk)?.textSize = 13f
                    requireView().findViewById<LinearLayout>(R.id.cl_zyqk)?.visibility = View.INVISIBLE
                    requireView().findViewById<RadioButton>(R.id.rb_fsx)?.textSize = 13f
                    requireView().findViewById<LinearLayout>(R.id.cl_fsx)?.visibility = View.INVISIBLE
                    requireView().findViewById<RadioButton>(R.id.rb_blb)?.textSize = 16f
                    requireView().findViewById<NestedScrollView>(R.id.cl_blb)?.visibility = View.VISIBLE
                    requireView().findViewById<RadioButton>(R.id.rb_xzxj)?.textSize = 13f
                    requireView().findViewById<RecyclerView>(R.id.rv_xzxj)?.visibility = View.INVISIBLE
                    SchoolMajorSensorUtils.getInstance().handleClick(location, "院校专业信息" + "-" + "报录比")
                }
                R.id.rb_xzxj -> {
                    requireView().findViewById<RadioButton>(R.id.rb_zyqk)?.textSize = 13f
                    requireView().findViewById<LinearLayout>(R.id.cl_zyqk)?.visibility = View.INVISIBLE
                    requireView().findViewById<RadioButton>(R.id.rb_fsx)?.textSize = 13f
                    requireView().findViewById<LinearLayout>(R.id.cl_fsx)?.visibility = View.INVISIBLE
                    requireView().findViewById<RadioButton>(R.id.rb_blb)?.textSize = 13f
                    requireView().findViewById<NestedScrollView>(R.id.cl_blb)?.visibility = View.INVISIBLE
                    requireView().findViewById<RadioButton>(R.id.rb_xzxj)?.textSize = 16f
                    requireView().findViewById<RecyclerView>(R.id.rv_xzxj)?.visibility = View.VISIBLE
                    SchoolMajorSensorUtils.getInstance().handleClick(location, "院校专业信息" + "-" + "学长学姐")
                }
            }
        }

        // Switching mode shows the cached list for that mode. If that list is empty, the adapter
        // keeps showing the previous mode's rows even though the new button is selected.
        requireView().findViewById<RadioGroup>(R.id.rg_type)?.setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_full -> {
                    requireView().findViewById<RadioButton>(R.id.rb_full)?.setTypeface(null, Typeface.BOLD)
                    requireView().findViewById<RadioButton>(R.id.rb_part)?.setTypeface(null, Typeface.NORMAL)
                    if (directionParent?.fullTime?.isNotEmpty() == true) {
                        // The adapter gets directionParent's own list here, not mDirectionItems.
                        directionAdapter?.setNewData(directionParent?.fullTime)
                    }
                }
                R.id.rb_part -> {
                    // This branch's lookups are not null-safe, unlike the rb_full branch.
                    requireView().findViewById<RadioButton>(R.id.rb_part).setTypeface(null, Typeface.BOLD)
                    requireView().findViewById<RadioButton>(R.id.rb_full).setTypeface(null, Typeface.NORMAL)
                    if (directionParent?.partTime?.isNotEmpty() == true) {
                        directionAdapter?.setNewData(directionParent?.partTime)
                    }
                }
            }
        })

        // Same switching rule as rg_type, using the cached score-line result.
        requireView().findViewById<RadioGroup>(R.id.rg_type2)?.setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_full2 -> {
                    requireView().findViewById<RadioButton>(R.id.rb_full2)?.setTypeface(null, Typeface.BOLD)
                    requireView().findViewById<RadioButton>(R.id.rb_part2)?.setTypeface(null, Typeface.NORMAL)
                    if (scoreInfoParent?.fullTime?.isNotEmpty() == true) {
                        scoreAdapter?.setNewData(scoreInfoParent?.fullTime)
                    }
                }
                R.id.rb_part2 -> {
                    requireView().findViewById<RadioButton>(R.id.rb_part2)?.setTypeface(null, Typeface.BOLD)
                    requireView().findViewById<RadioButton>(R.id.rb_full2)?.setTypeface(null, Typeface.NORMAL)
                    if (scoreInfoParent?.partTime?.isNotEmpty() == true) {
                        scoreAdapter?.setNewData(scoreInfoParent?.partTime)
                    }
                }
            }
        })

        // Rebuilds the chart from the cached ratio result: type 1 reads enroll_info and type 0
        // reads enroll_part_info. Each switch also leads updateEnroll to request feedback again.
        requireView().findViewById<RadioGroup>(R.id.rg_type3)?.setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_full3 -> {
                    requireView().findViewById<RadioButton>(R.id.rb_full3)?.setTypeface(null, Typeface.BOLD)
                    requireView().findViewById<RadioButton>(R.id.rb_part3)?.setTypeface(null, Typeface.NORMAL)
                    // The guard lets the !! succeed; before any ratio result has arrived,
                    // switching does nothing.
                    if (reportRatioResult != null) updateEnroll(reportRatioResult!!, 1)
                }
                R.id.rb_part3 -> {
                    requireView().findViewById<RadioButton>(R.id.rb_part3)?.setTypeface(null, Typeface.BOLD)
                    requireView().findViewById<RadioButton>(R.id.rb_full3)?.setTypeface(null, Typeface.NORMAL)
                    if (reportRatioResult != null) updateEnroll(reportRatioResult!!, 0)
                }
            }
        })
    }

    /**
     * Turns the ratio result into chart rows, picks the mode header, shows the chart or its empty
     * view, and then requests enroll feedback. type only matters when both enroll_info and
     * enroll_part_info have entries; otherwise whichever list is non-empty is used.
     */
    private fun updateEnroll(it: ReportRatioResult?, type: Int) {
        try {
            if (it != null) {
                // For example, year_number 3 gives the heading "近3年报录比".
                requireView().findViewById<TextView>(R.id.tvEnrollYear)?.text = "近${it.year_number}年报录比"
                // items is cleared on the cached result object itself, so repeated calls from
                // rg_type3 rebuild it instead of appending duplicates.
                it.items?.clear()
                // With neither list filled, the heading and mode controls are hidden; items stays
                // empty, so the check below shows the empty view.
                if (it.enroll_info.isEmpty() && it.enroll_part_info.isEmpty()) {
                    requireView().findViewById<TextView>(R.id.tvEnrollYear)?.visibility = View.GONE
                    requireView().findViewById<RadioGroup>(R.id.rg_type3)?.visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tvType3)?.visibility = View.GONE
                    requireView().findViewById<View>(R.id.fractionSigleEmptyView3)?.visibility = View.VISIBLE
                } else if (!it.enroll_info
                        .isEmpty() && !it.enroll_part_info.isEmpty()
                ) {
                    requireView().findViewById<TextView>(R.id.tvEnrollYear)?.visibility = View.VISIBLE
                    requireView().findViewById<RadioGroup>(R.id.rg_type3)?.visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvType3)?.visibility = View.GONE
                    // Each source entry becomes one ScoreLineItem: enroll_year goes to ky_year,
                    // recruit_num to score_1, apply_num to score_2 and enroll_num to score_3.
                    if (type == 1) {
                        for (item in it.enroll_info) {
                            val scoreLineItem = ScoreLineItem()
                            scoreLineItem.ky_year = item.enroll_year
                            scoreLineItem.score_1 = item.recruit_num
                            scoreLineItem.score_2 = item.apply_num
                            scoreLineItem.score_3 = item.enroll_num
                            it.items?.add(scoreLineItem)
                        }
                    } else {
                        for (item in it.enroll_part_info) {
                            val scoreLineItem = ScoreLineItem()
                            scoreLineItem.ky_year = item.enroll_year
                            scoreLineItem.score_1 = item.recruit_num
                            scoreLineItem.score_2 = item.apply_num
                            scoreLineItem.score_3 = item.enroll_num
                            it.items?.add(scoreLineItem)
                        }
                    }
                } else if (!it.enroll_info
                        .isEmpty() && it.enroll_part_info.isEmpty()
                ) {
                    requireView().findViewById<TextView>(R.id.tvEnrollYear)?.visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvType3)?.text = "全日制"
                    requireView().findViewById<TextView>(R.id.tvType3)?.visibility = View.VISIBLE
                    requireView().findViewById<RadioGroup>(R.id.rg_type3)?.visibility = View.GONE
                    for (item in it.enroll_info) {
                        val scoreLineItem = ScoreLineItem()
                        scoreLineItem.ky_year = item.enroll_year
                        scoreLineItem.score_1 = item.recruit_num
                        scoreLineItem.score_2 = item.apply_num
                        scoreLineItem.score_3 = item.enroll_num
                        it.items?.add(scoreLineItem)
                    }
                } else if (!it.enroll_part_info
                        .isEmpty() && it.enroll_info.isEmpty()
                ) {
                    requireView().findViewById<TextView>(R.id.tvEnrollYear)?.visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvType3)?.text = "非全日制"
                    requireView().findViewById<TextView>(R.id.tvType3)?.visibility = View.VISIBLE
                    requireView().findViewById<RadioGroup>(R.id.rg_type3)?.visibility = View.GONE
                    for (item in it.enroll_part_info) {
                        val scoreLineItem = ScoreLineItem()
                        scoreLineItem.ky_year = item.enroll_year
                        scoreLineItem.score_1 = item.recruit_num
                        scoreLineItem.score_2 = item.apply_num
                        scoreLineItem.score_3 = item.enroll_num
                        it.items?.add(scoreLineItem)
                    }
                }
                // A null items list makes the !! throw here; the catch below prints the exception,
                // so the chart and the toast line are not updated.
                if (it.items?.size!! > 0) {
                    requireView().findViewById<View>(R.id.fractionSigleEmptyView3)
                        ?.visibility = View.GONE
                    requireView().findViewById<FractionLineShowView>(R.id.fractionSigleLayout3)
                        ?.visibility = View.VISIBLE
                    // The chart receives the result's column value together with the rebuilt
                    // items.
                    requireView().findViewById<FractionLineShowView>(R.id.fractionSigleLayout3)
                        ?.setData(it.column, it.items)
                } else {
                    requireView().findViewById<View>(R.id.fractionSigleEmptyView3)
                        ?.visibility = View.VISIBLE
                    requireView().findViewById<FractionLineShowView>(R.id.fractionSigleLayout3)
                        ?.visibility = View.GONE
                }

                // Only the string "1" shows the note; SpanUtil gets the message, the indices 7 and
                // 8, and the colour for its foreground span.
                if ("1" == it.is_not_enroll) {
                    requireView().findViewById<TextView>(R.id.tvFracToast3)?.visibility = View.VISIBLE
                    var childBuilder = SpanUtil.getInstance().setForeGroundColorSpan("数据显示均为 0 时，则表示该年不招生", 7, 8, ContextCompat.getColor(requireContext(), R.color.color_cc000000))
                    requireView().findViewById<TextView>(R.id.tvFracToast3)?.setText(childBuilder)
                } else {
                    requireView().findViewById<TextView>(R.id.tvFracToast3)?.visibility = View.GONE
                }
                //获取数据更新信息
                mViewModel?.getEnrollFeedBackListFromServer2(schoolId, majorId, "2")
            } else {
                // Only reachable through a direct null argument, since both callers pass a
                // non-null result.
                requireView().findViewById<View>(R.id.fractionSigleEmptyView3)?.visibility =
                    View.VISIBLE
                requireView().findViewById<FractionLineShowView>(R.id.fractionSigleLayout3)
                    ?.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(school_id: String, faculty_id: String, major_id: String) =
            FacultyFragment().apply {
                // The keys must match the ones initView reads, or the defaults there apply.
                arguments = Bundle().apply {
                    putString("school_id", school_id)
                    putString("faculty_id", faculty_id)
                    putString("major_id", major_id)
                }
            }
    }
}
