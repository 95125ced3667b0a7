/*
 * Shows the score line screen for one school and major: a score chart over years, a per-subject
 * score table, enrollment feedback entries, and a form for posting a correction or an addition.
 * Startup reads the school and major ids from the intent and asks the view model for the
 * faculty/direction list; the LiveData observers registered in initOthers then fill each part of
 * the screen as its data arrives. The faculty and direction pickers share one popup, tracked by
 * isShowPop, and each pick reloads the chart and feedback list through getSelectValue. The submit
 * form turns the last score result's column_key and the typed values into a JSON-style string and
 * posts it with the current faculty and direction ids.
 */
package com.example.qzplatformuni.activity

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dorlerio.kmf.kmfUtils.dp2Px
import com.example.qzplatformbase.interfaces.ResponseStatus
import com.example.qzplatformbase.util.PlatFormSensorUtils
import com.example.qzplatformuni.R
import com.example.qzplatformuni.adapter.EnrollFeedBackAdapter
import com.example.qzplatformuni.adapter.FractionTimeCheckAdapter
import com.example.qzplatformuni.adapter.PoupWSchDirecAdapter
import com.example.qzplatformuni.adapter.PoupWSchoolsAdapter
import com.example.qzplatformuni.bean.DirectionItem
import com.example.qzplatformuni.bean.EnrollFeedBackResult
import com.example.qzplatformuni.bean.FractionalLineResult
import com.example.qzplatformuni.bean.SchoolDirectionResult
import com.example.qzplatformuni.helper.SyncDataHelper
import com.example.qzplatformuni.util.SpanUtil
import com.example.qzplatformuni.view.FractionLineShowView
import com.example.qzplatformuni.view.LineGraphNewView
import com.example.qzplatformuni.viewmodel.FractionalLineViewModelOld
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kynews.model.ScoreLineModel
import com.melrinia.kywidgetlib.CustomToast
import com.melrinia.kywidgetlib.Logger
import com.melrinia.kywidgetlib.util.TimeUtil
import com.daldaza.base.KyBaseActivity
import com.daldaza.image.ImageManager
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class FractionalLineActivity : KyBaseActivity(), View.OnClickListener {

    /**
     * Which selector the shared popup is open for: 0 none, 1 the faculty list, 2 the direction
     * list. Tapping the title of the open selector again closes the popup, because the check
     * compares against this value.
     */
    private var isShowPop = 0
    /**
     * Created in initViews; while it is still null every mViewModel?. call is skipped, so
     * observers registered before that do nothing.
     */
    var mViewModel: FractionalLineViewModelOld? = null
    /**
     * Adapter of the direction popup, kept so a faculty pick can push the new faculty's directions
     * into it; it stays null until the direction popup is first opened.
     */
    private var mPoupWSchoolsAdapter: PoupWSchoolsAdapter? = null
    /**
     * One adapter shared by both year drop-downs; only the click callback is swapped, depending on
     * which drop-down was opened last.
     */
    private var mTimeListAdapter: FractionTimeCheckAdapter? = null
    /**
     * Last score result received; the tenant click and getEnrollFeedbackContent read it, so before
     * the first result both see null.
     */
    private var mFractionalLineResult: FractionalLineResult? = null

    private var schoolId: String = ""
    private var majorId: String = ""
    /**
     * Index into mDirectionItems of the picked direction; getSelectValue, getDirectionId and
     * getFacultyId all check it against the list size before use.
     */
    private var majorCheckPosiont: Int = 0
    /**
     * Index into mSchoolDirectionResult of the picked faculty, read only by getSelectValue to
     * build desFeedback.
     */
    private var schoolCheckPosiont: Int = 0
    private var mSchoolDirectionResult: ArrayList<SchoolDirectionResult> = arrayListOf()
    /**
     * Directions of the currently picked faculty; replaced on every faculty pick and set to an
     * empty list when that faculty has none.
     */
    private var mDirectionItems: ArrayList<DirectionItem> = arrayListOf()
    /**
     * Year labels offered by both year drop-downs; filled once in initViews, newest first.
     */
    private var timeList: ArrayList<String> = arrayListOf()
    /**
     * Feedback kind sent with a submission: the correction button sets "2" and the addition button
     * sets "1"; it starts as "2".
     */
    private var feed_type = "2"

    /**
     * Text shown above the feedback form, built as faculty name, a full-width "＞", and direction
     * name, or just the faculty name when it has no directions.
     */
    private var desFeedback: String = ""

    /**
     * Fills schoolId and majorId from the intent and closes the screen with a toast when either is
     * missing, so the rest of the class can treat both as non-empty.
     */
    override fun checkIntentParams(): Boolean {
        if (intent == null) {
            toast("初始化数据错误")
            finish()
            return false
        }
        schoolId = intent.getStringExtra("schoolId") ?: ""
        majorId = intent.getStringExtra("majorId") ?: ""
        if (schoolId.isEmpty() || majorId.isEmpty()) {
            toast("初始化数据错误,学校&专业id不能为空")
            finish()
            return false
        }
        return true
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_fraction_line
    }

    /**
     * Registers the three observers that drive the screen. It needs mViewModel to exist already,
     * so initViews has to run first, and later emissions from the same LiveData re-run these
     * blocks.
     */
    override fun initOthers() {
        // Faculty/direction list arrived. A null list shows a toast and closes the screen. An
        // empty list, or a first faculty with no directions, loads the chart with id "0" and
        // feedback without faculty or direction. Otherwise the first faculty and its first
        // direction are marked checked and loaded.
        mViewModel?.schoolDirectionResults?.observe(this, Observer<List<SchoolDirectionResult>> {
            if (it != null) {
                // The cast assumes the view model emits an ArrayList; the same list object is then
                // shared with the faculty popup adapter.
                mSchoolDirectionResult = it as ArrayList<SchoolDirectionResult>
                if (mSchoolDirectionResult.size <= 0 || mSchoolDirectionResult[0].direction.isNullOrEmpty()) {
                    mViewModel?.getScoreChatFromServer("0")
                    mViewModel?.getEnrollFeedBackListFromServer(schoolId, majorId, "1")
                } else {
                    findViewById<TextView>(R.id.tvFacultyTitle).text = mSchoolDirectionResult[0].faculty_name
                    // Safe because the branch above already ruled out a null or empty direction
                    // list for index 0.
                    mDirectionItems = mSchoolDirectionResult[0].direction!!
                    findViewById<TextView>(R.id.tvMajorTitle).text = mDirectionItems[0].research_direction_name
                    mSchoolDirectionResult[0].isCheck = true
                    mDirectionItems[0].isCheck = true
                    mViewModel?.getScoreChatFromServer(mDirectionItems[0].id)
                    mViewModel?.getEnrollFeedBackListFromServer(schoolId, majorId, "1", mDirectionItems[0].faculty_id, mDirectionItems[0].id)
                    desFeedback = mSchoolDirectionResult[0].faculty_name + "＞" + mDirectionItems[0].research_direction_name
                    findViewById<TextView>(R.id.tvBuchongJiucuoDes).text = desFeedback
                }
            } else {
                CustomToast.makeText("筛选器没有数据，请稍后再试", Toast.LENGTH_SHORT)
                finish()
            }
        })
        // Score result arrived: it drives the line chart, the subject table, two zero-score notes,
        // the tenant block and the feedback form labels. A null result shows both empty views.
        mViewModel?.fractionalLineResult?.observe(this, Observer<FractionalLineResult> { res ->
            if (null != res) {
                mFractionalLineResult = res
                if (res.fenshuxian != null) {
                    // The chart model copies the three arrays first; the filtered arrays below
                    // replace lineX and fenshu only when the server arrays have equal length.
                    var scoreLineModel = ScoreLineModel()
                    scoreLineModel.lineX = res.fenshuxian!!.lineX
                    scoreLineModel.lineY = res.fenshuxian!!.lineY
                    scoreLineModel.fenshu = res.fenshuxian!!.fenshu
                    // 因为是设的固定值，这里需要去掉那些没有设置真实值的的显示
                    if (res.fenshuxian!!.lineX != null && res.fenshuxian!!.fenshu != null) {
                        // Two passes: the first counts entries that are not -1 to size the new
                        // arrays, the second copies the kept scores and their year labels in
                        // order. Example: lineX ["2021","2020","2019"] with fenshu [350, -1, 340]
                        // gives i = 2, lineX ["2021","2019"] and fenshu [350, 340].
                        if (res.fenshuxian!!.lineX!!.size == res.fenshuxian!!.fenshu!!.size) {
                            var i = 0
                            res.fenshuxian!!.fenshu!!.forEach {
                                if (it != -1f) {
                                    i++
                                }
                            }
                            var lineX = Array(i) { "" }
                            var fenshu = FloatArray(i) { 0f }
                            var j = 0
                            res.fenshuxian!!.fenshu!!.forEachIndexed { index, value ->
                                if (value != -1f) {
                                    fenshu[j] = value
                                    lineX[j] = res.fenshuxian!!.lineX!![index]
                                    j++
                                }
                            }
                            scoreLineModel.lineX = lineX
                            scoreLineModel.fenshu = fenshu
                        }
                    }
                    // Reads back the possibly filtered arrays. If every score was -1 both arrays
                    // are empty, so the empty view is shown instead of the chart.
                    val lineX = scoreLineModel.lineX
                    val fenshu = scoreLineModel.fenshu
                    if (lineX != null && fenshu != null && fenshu.isNotEmpty()) {
                        val map = HashMap<String, Float>()
                        // Pairs labels with scores only up to the shorter array, so unequal
                        // lengths from the server cannot index past the end. A repeated label
                        // keeps the last score.
                        for (index in 0 until minOf(lineX.size, fenshu.size)) {
                            map[lineX[index]] = fenshu[index]
                        }
                        scoreLineModel.map = map
                        findViewById<LineGraphNewView>(R.id.scoreLineView).uploadInvalidate(scoreLineModel)
                        findViewById<View>(R.id.scoreLineEmptyView).visibility = View.GONE
                        findViewById<LineGraphNewView>(R.id.scoreLineView).visibility = View.VISIBLE
                    } else {
                        findViewById<View>(R.id.scoreLineEmptyView).visibility = View.VISIBLE
                        findViewById<LineGraphNewView>(R.id.scoreLineView).visibility = View.GONE
                    }
                } else {
                    findViewById<View>(R.id.scoreLineEmptyView).visibility = View.VISIBLE
                    findViewById<LineGraphNewView>(R.id.scoreLineView).visibility = View.GONE
                }
                // The subject table needs both a header list and at least one row; otherwise its
                // empty view is shown.
                if (res.column != null && res.items != null && res.items!!.size > 0) {
                    findViewById<View>(R.id.fractionSigleEmptyView).visibility = View.GONE
                    findViewById<FractionLineShowView>(R.id.fractionSigleLayout).visibility = View.VISIBLE
                    findViewById<FractionLineShowView>(R.id.fractionSigleLayout).setData(res.column!!, res.items!!)
                } else {
                    findViewById<View>(R.id.fractionSigleEmptyView).visibility = View.VISIBLE
                    findViewById<FractionLineShowView>(R.id.fractionSigleLayout).visibility = View.GONE
                }
                // Shown only when the server flag is the string "1". Offsets 4 and 5 bracket the
                // "0" character in this sentence; in the next note, 7 and 8 do the same.
                if (res.is_not_enroll == "1") {
                    findViewById<TextView>(R.id.tvFracToast1).visibility = View.VISIBLE
                    var words = "分数为 0 时，则表示该年不招生"
                    findViewById<TextView>(R.id.tvFracToast1).text = SpanUtil.getInstance().setForeGroundColorSpan(words,
                            4, 5, ContextCompat.getColor(this, R.color.color_cc000000))
                } else {
                    findViewById<TextView>(R.id.tvFracToast1).visibility = View.GONE
                }
                if (res.is_use_enroll == "1") {
                    findViewById<TextView>(R.id.tvFracToast2).visibility = View.VISIBLE
                    var words = "数据显示均为 0 时，则表示该年不招生"
                    findViewById<TextView>(R.id.tvFracToast2).text = SpanUtil.getInstance().setForeGroundColorSpan(words,
                            7, 8, ContextCompat.getColor(this, R.color.color_cc000000))
                } else {
                    findViewById<TextView>(R.id.tvFracToast2).visibility = View.GONE
                }
                // 设置租户相关
                if (res.tenant != null && !TextUtils.isEmpty(res.tenant!!.uuid)) {
                    findViewById<View>(R.id.tennatLayout).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.layoutToast1).visibility = View.VISIBLE
                    ImageManager.loadCircleBitmap(Glide.with(this), findViewById<ImageView>(R.id.ivAvatar), res.tenant?.logo_thumbnail,
                            com.melrinia.kyelderstu.R.mipmap.ky_user_header_round, R.mipmap.ky_user_header_round, false)
                    findViewById<TextView>(R.id.tvTenantName).text = res.tenant?.tenant_name
                } else {
                    findViewById<View>(R.id.tennatLayout).visibility = View.GONE
                    findViewById<TextView>(R.id.layoutToast1).visibility = View.GONE
                }
                // Runs for every non-null result, so the form labels follow the latest column
                // list.
                setFeedBackData(res)
            } else {
                findViewById<View>(R.id.fractionSigleEmptyView).visibility = View.VISIBLE
                findViewById<FractionLineShowView>(R.id.fractionSigleLayout).visibility = View.GONE
                findViewById<View>(R.id.scoreLineEmptyView).visibility = View.VISIBLE
                findViewById<LineGraphNewView>(R.id.scoreLineView).visibility = View.GONE
            }
        })
        // Feedback list arrived. A new adapter is built on each emission. A null result or null
        // data hides both the header and the list; an empty list keeps the list visible but hides
        // the header.
        mViewModel?.enrollFeedBackResult?.observe(this, Observer<EnrollFeedBackResult> {
            if (it != null && it.data != null) {
                findViewById<TextView>(R.id.tvFeedback).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.rvFeedBackContent).visibility = View.VISIBLE
                val enrollFeedBackAdapter = EnrollFeedBackAdapter(this, it.data, R.layout.adapter_enroll_feedback_layout)
                findViewById<RecyclerView>(R.id.rvFeedBackContent).adapter = enrollFeedBackAdapter
                if (it.data.size == 0) {
                    findViewById<TextView>(R.id.tvFeedback).visibility = View.GONE
                }
            } else {
                findViewById<TextView>(R.id.tvFeedback).visibility = View.GONE
                findViewById<RecyclerView>(R.id.rvFeedBackContent).visibility = View.GONE
            }
        })
    }

    /**
     * Sets up the feedback form from the result's column list. Both year fields start at
     * timeList[0], and one score row is shown per column entry after the first, for up to four
     * rows. Example: column of size 3 shows layout1 and layout2 with column[1] and column[2] as
     * labels; layout3 and layout4 stay INVISIBLE. Nothing happens when timeList is empty or column
     * is null.
     */
    private fun setFeedBackData(res: FractionalLineResult) {
        val column = res.column
        if (timeList.size > 0 && column != null) {
            findViewById<TextView>(R.id.tvFiveYear).text = timeList[0]
            findViewById<TextView>(R.id.tvOneYear).text = timeList[0]
            // The first two rows collapse with GONE while the last two keep their space with
            // INVISIBLE, so the layout differs depending on how many columns exist.
            findViewById<RelativeLayout>(R.id.layout1).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.layout2).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.layout3).visibility = View.INVISIBLE
            findViewById<RelativeLayout>(R.id.layout4).visibility = View.INVISIBLE
            if (column.size > 1) {
                findViewById<TextView>(R.id.tvBuJiuSubject1).text = column[1] + "："
                findViewById<RelativeLayout>(R.id.layout1).visibility = View.VISIBLE
            }
            if (column.size > 2) {
                findViewById<TextView>(R.id.tvBuJiuSubject2).text = column[2] + "："
                findViewById<RelativeLayout>(R.id.layout2).visibility = View.VISIBLE
            }
            if (column.size > 3) {
                findViewById<TextView>(R.id.tvBuJiuSubject3).text = column[3] + "："
                findViewById<RelativeLayout>(R.id.layout3).visibility = View.VISIBLE
            }
            if (column.size > 4) {
                findViewById<TextView>(R.id.tvBuJiuSubject4).text = column[4] + "："
                findViewById<RelativeLayout>(R.id.layout4).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Single handler for every view registered in initListener. A fast repeat click is only
     * reported to the tracking helper and ignored. Every other path ends with the same tracking
     * call at the bottom, except the submit branch's early return, which reports it itself.
     */
    override fun onClick(v: View?) {
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            return
        }
        // An up arrow marks the selector whose popup is open and a down arrow the closed one.
        // Bounds are set here because setCompoundDrawables draws a drawable only with the bounds
        // it already has.
        val drawableTop: Drawable? = ContextCompat.getDrawable(this, R.mipmap.ky_qz_arrow_top_blue1)
        drawableTop?.setBounds(0, 0, drawableTop.minimumWidth, drawableTop.minimumHeight)
        val drawableBottom: Drawable? = ContextCompat.getDrawable(this, R.mipmap.ky_qz_arrow_bottom_gray1)
        drawableBottom?.setBounds(0, 0, drawableBottom.minimumWidth, drawableBottom.minimumHeight)
        when (v!!.id) {
            R.id.ivBack -> finish()
            R.id.tvJump, R.id.tennatLayout -> {
                // The tracking event fires only when both uuid and tenant name exist, while the
                // navigation below runs either way with whatever uuid is present.
                mFractionalLineResult?.tenant?.uuid?.let { uuid ->
                    mFractionalLineResult?.tenant?.tenant_name?.let { tenantName ->
                        PlatFormSensorUtils.getInstance().handlePlatFormTenantAndTagClick("9", uuid, tenantName, "2")
                    }
                }
                ArouterTurn.goToPlatFormTenantDetailsActivity(mFractionalLineResult?.tenant?.uuid)
            }
            R.id.tvFacultyTitle -> {
                // Opens the faculty list unless it is already the open list; if the direction list
                // was open, the same popup is switched over to faculties.
                if (isShowPop != 1) {
                    isShowPop = 1
                    findViewById<View>(R.id.popupView).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvPopupTopDes).text = "学院名称"
                    findViewById<TextView>(R.id.tvMajorTitle)?.setCompoundDrawables(null, null, drawableBottom, null)
                    findViewById<TextView>(R.id.tvFacultyTitle)?.setCompoundDrawables(null, null, drawableTop, null)
                    // More than seven faculties pins the list to 320dp so the popup scrolls;
                    // otherwise the list wraps its content.
                    if (mSchoolDirectionResult.size > 7) {
                        var params: ViewGroup.LayoutParams = findViewById<RecyclerView>(R.id.rvPopupContent).layoutParams
                        params.height = dp2Px(320f).toInt()
                        findViewById<RecyclerView>(R.id.rvPopupContent).layoutParams = params
                    } else {
                        findViewById<RecyclerView>(R.id.rvPopupContent).layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    }
                    // A fresh adapter is made on each opening, so the faculty list is always drawn
                    // from the current mSchoolDirectionResult.
                    val adapter = PoupWSchDirecAdapter(this, mSchoolDirectionResult, R.layout.adapter_pupup_sch_major)
                    adapter.setClickItemCallback(object : PoupWSchDirecAdapter.ClickItemCallback {
                        override fun clickItemCallback(position: Int) {
                            // Choosing a faculty resets the direction choice to its first entry,
                            // and then the chart and feedback are reloaded.
                            schoolCheckPosiont = position
                            // If the picked faculty has directions, the first one becomes checked
                            // and majorCheckPosiont resets to 0. If the field is null,
                            // mDirectionItems becomes empty while majorCheckPosiont keeps its old
                            // value; getSelectValue's bounds check then skips it.
                            if (mSchoolDirectionResult[position].direction != null) {
                                mDirectionItems = mSchoolDirectionResult[position].direction!!
                                if (mDirectionItems.size > 0) {
                                    mDirectionItems.forEach {
                                        it.isCheck = false
                                    }
                                    mDirectionItems[0].isCheck = true
                                }
                                // Does nothing if the direction popup was never opened, because
                                // its adapter is created on first open.
                                mPoupWSchoolsAdapter?.setNewData(mDirectionItems)
                                majorCheckPosiont = 0
                                if (mDirectionItems.size > 0) {
                                    findViewById<TextView>(R.id.tvMajorTitle).text = mDirectionItems[0].research_direction_name
                                }
                            } else {
                                mDirectionItems = arrayListOf()
                            }
                            findViewById<View>(R.id.popupView).visibility = View.GONE
                            isShowPop = 0
                            findViewById<TextView>(R.id.tvFacultyTitle).text = mSchoolDirectionResult[position].faculty_name
                            // With at least one direction this loads the first direction's chart
                            // and feedback. With none, the index check inside skips the load and
                            // the branch below handles it instead.
                            getSelectValue()
                            // No directions: the chart is loaded with id "0", feedback is loaded
                            // without faculty or direction, and the form header shows only the
                            // faculty name.
                            if (mDirectionItems.size == 0) {
                                findViewById<TextView>(R.id.tvMajorTitle).text = ""
                                mViewModel?.getScoreChatFromServer("0")
                                mViewModel?.getEnrollFeedBackListFromServer(schoolId, majorId, "1")
                                desFeedback = mSchoolDirectionResult[position].faculty_name.toString()
                                findViewById<TextView>(R.id.tvBuchongJiucuoDes).text = desFeedback
                            }
                            findViewById<TextView>(R.id.tvMajorTitle)?.setCompoundDrawables(null, null, drawableBottom, null)
                            findViewById<TextView>(R.id.tvFacultyTitle)?.setCompoundDrawables(null, null, drawableBottom, null)
                        }
                    })
                    findViewById<RecyclerView>(R.id.rvPopupContent).adapter = adapter
                } else {
                    findViewById<View>(R.id.popupView).visibility = View.GONE
                    isShowPop = 0
                    findViewById<TextView>(R.id.tvMajorTitle)?.setCompoundDrawables(null, null, drawableBottom, null)
                    findViewById<TextView>(R.id.tvFacultyTitle)?.setCompoundDrawables(null, null, drawableBottom, null)
                }
            }
            R.id.tvMajorTitle -> {
                // Opens the direction list for the current faculty, mirroring the faculty branch;
                // a second tap on the same title closes it.
                if (isShowPop != 2) {
                    findViewById<TextView>(R.id.tvPopupTopDes).text = "研究方向"
                    findViewById<View>(R.id.popupView).visibility = View.VISIBLE
                    isShowPop = 2
                    findViewById<TextView>(R.id.tvMajorTitle)?.setCompoundDrawables(null, null, drawableTop, null)
                    findViewById<TextView>(R.id.tvFacultyTitle)?.setCompoundDrawables(null, null, drawableBottom, null)
                    var params: ViewGroup.LayoutParams = findViewById<RecyclerView>(R.id.rvPopupContent).layoutParams
                    if (mDirectionItems.size > 7) {
                        params.height = dp2Px(320f).toInt()
                        findViewById<RecyclerView>(R.id.rvPopupContent).layoutParams = params
                    } else {
                        findViewById<RecyclerView>(R.id.rvPopupContent).layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    }
                    // Stored in a field so a later faculty pick can replace its data through
                    // setNewData.
                    mPoupWSchoolsAdapter = PoupWSchoolsAdapter(this, mDirectionItems, R.layout.adapter_pupup_sch_major)
                    mPoupWSchoolsAdapter?.setClickItemCallback(object : PoupWSchoolsAdapter.ClickItemCallback {
                        override fun clickItemCallback(position: Int) {
                            // Only the index is stored; getSelectValue reads the id and faculty id
                            // of the direction at this index to reload chart and feedback.
                            majorCheckPosiont = position
                            findViewById<View>(R.id.popupView).visibility = View.GONE
                            isShowPop = 0
                            findViewById<TextView>(R.id.tvMajorTitle).text = mDirectionItems[position].research_direction_name
                            getSelectValue()
                            findViewById<TextView>(R.id.tvMajorTitle)?.setCompoundDrawables(null, null, drawableBottom, null)
                            findViewById<TextView>(R.id.tvFacultyTitle)?.setCompoundDrawables(null, null, drawableBottom, null)
                        }
                    })
                    findViewById<RecyclerView>(R.id.rvPopupContent).adapter = mPoupWSchoolsAdapter
                } else {
                    findViewById<View>(R.id.popupView).visibility = View.GONE
                    isShowPop = 0
                    findViewById<TextView>(R.id.tvMajorTitle)?.setCompoundDrawables(null, null, drawableBottom, null)
                    findViewById<TextView>(R.id.tvFacultyTitle)?.setCompoundDrawables(null, null, drawableBottom, null)
                }
            }
            // Tapping the area below the popup closes whichever list is open and resets both
            // arrows.
            R.id.viewBottom -> {
                findViewById<View>(R.id.popupView).visibility = View.GONE
                isShowPop = 0
                findViewById<TextView>(R.id.tvMajorTitle)?.setCompoundDrawables(null, null, drawableBottom, null)
                findViewById<TextView>(R.id.tvFacultyTitle)?.setCompoundDrawables(null, null, drawableBottom, null)
            }
            R.id.tvRightTitle -> {
                findViewById<View>(R.id.feedbackLayout).visibility = View.VISIBLE
            }
            // 反馈-关闭
            R.id.ivFeedbackClose -> {
                findViewById<View>(R.id.feedbackLayout).visibility = View.GONE
            }
            // 反馈-纠错
            R.id.rlFeedbackJiucuo -> {
                // The correction and addition buttons open the same form; they differ only in
                // feed_type and the form title.
                findViewById<View>(R.id.feedbackLayout).visibility = View.GONE
                findViewById<View>(R.id.buchongJiucuoLayout).visibility = View.VISIBLE
                feed_type = "2"
                findViewById<TextView>(R.id.tvBuchongJiucuoTitle).text = "我要纠错"
            }
            // 反馈-补充
            R.id.rlFeedbackBuchong -> {
                findViewById<View>(R.id.feedbackLayout).visibility = View.GONE
                findViewById<View>(R.id.buchongJiucuoLayout).visibility = View.VISIBLE
                feed_type = "1"
                findViewById<TextView>(R.id.tvBuchongJiucuoTitle).text = "我要补充"
            }
            // Closing the form also hides the soft keyboard, using the window's token so it works
            // whichever field has focus.
            R.id.ivBuchongJiucuoClose -> {
                findViewById<View>(R.id.buchongJiucuoLayout).visibility = View.GONE
                val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(window.decorView.windowToken, 0)
            }
            R.id.llFiveYear -> {
                // Toggles the first year list; opening it closes the second list so only one
                // drop-down is open at a time.
                if (findViewById<LinearLayout>(R.id.llTimeFiveYear).visibility == View.VISIBLE) {
                    findViewById<LinearLayout>(R.id.llTimeFiveYear).visibility = View.GONE
                    findViewById<ImageView>(R.id.ivFiveYear).background = ContextCompat.getDrawable(this, R.mipmap.ky_qz_arrow_bottom_gray)
                } else {
                    findViewById<LinearLayout>(R.id.llTimeFiveYear).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.llTimeOneYear).visibility = View.GONE
                    findViewById<ImageView>(R.id.ivFiveYear).background = ContextCompat.getDrawable(this, R.mipmap.ky_qz_arrow_top_blue)
                }
                findViewById<RecyclerView>(R.id.rcvTimeFiveYear).layoutManager = (LinearLayoutManager(this))
                if (mTimeListAdapter == null) {
                    mTimeListAdapter = FractionTimeCheckAdapter(this, timeList, R.layout.adapter_popup_time)
                }
                // The callback is set on every click, so after this the shared adapter writes
                // picks into tvFiveYear until the other year row is opened.
                mTimeListAdapter?.setClickItemCallback(object : FractionTimeCheckAdapter.ClickItemCallback {
                    override fun clickItemCallback(position: Int) {
                        findViewById<TextView>(R.id.tvFiveYear).text = timeList[position]
                        findViewById<LinearLayout>(R.id.llTimeFiveYear).visibility = View.GONE
                        findViewById<ImageView>(R.id.ivFiveYear).background = ContextCompat.getDrawable(this@FractionalLineActivity, R.mipmap.ky_qz_arrow_bottom_gray)
                    }
                })
                findViewById<RecyclerView>(R.id.rcvTimeFiveYear).adapter = mTimeListAdapter
            }
            R.id.llOneYear -> {
                if (findViewById<LinearLayout>(R.id.llTimeOneYear).visibility == View.VISIBLE) {
                    findViewById<LinearLayout>(R.id.llTimeOneYear).visibility = View.GONE
                    findViewById<ImageView>(R.id.ivOneYear).background = ContextCompat.getDrawable(this, R.mipmap.ky_qz_arrow_bottom_gray)
                } else {
                    findViewById<LinearLayout>(R.id.llTimeOneYear).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.llTimeFiveYear).visibility = View.GONE
                    findViewById<ImageView>(R.id.ivOneYear).background = ContextCompat.getDrawable(this, R.mipmap.ky_qz_arrow_top_blue)
                }
                findViewById<RecyclerView>(R.id.rcvTimeOneYear).layoutManager = (LinearLayoutManager(this))
                if (mTimeListAdapter == null) {
                    mTimeListAdapter = FractionTimeCheckAdapter(this, timeList, R.layout.adapter_popup_time)
                }
                // Same shared adapter as above; from here on, picks go to tvOneYear and close only
                // this drop-down.
                mTimeListAdapter?.setClickItemCallback(object : FractionTimeCheckAdapter.ClickItemCallback {
                    override fun clickItemCallback(position: Int) {
                        findViewById<TextView>(R.id.tvOneYear).text = timeList[position]
                        findViewById<LinearLayout>(R.id.llTimeOneYear).visibility = View.GONE
                        findViewById<ImageView>(R.id.ivOneYear).background = ContextCompat.getDrawable(this@FractionalLineActivity, R.mipmap.ky_qz_arrow_bottom_gray)
                    }
                })
                findViewById<RecyclerView>(R.id.rcvTimeOneYear).adapter = mTimeListAdapter
            }
            R.id.tvBuchongJiucuoOk -> {
                // Submission is refused only when all five fields are empty or "0"; a single
                // non-zero field is enough to send.
                if (checkInputValue(findViewById<EditText>(R.id.etBuJiuSorceTotal).text.toString())
                        && checkInputValue(findViewById<EditText>(R.id.etBuJiuSorce1).text.toString())
                        && checkInputValue(findViewById<EditText>(R.id.etBuJiuSorce2).text.toString())
                        && checkInputValue(findViewById<EditText>(R.id.etBuJiuSorce3).text.toString())
                        && checkInputValue(findViewById<EditText>(R.id.etBuJiuSorce4).text.toString())) {
                    CustomToast.makeText("请重新填写，不能输入0", Toast.LENGTH_SHORT)
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                // Sends the built content along with majorId, feed_type, schoolId and the current
                // faculty and direction ids; both ids are empty strings when no direction is
                // picked.
                SyncDataHelper.getInstance().postEnrollFeddbackData(getEnrollFeedbackContent(), "1",
                        majorId, feed_type, schoolId, getFacultyId(), getDirectionId(), object : ResponseStatus<List<Any>> {
                    override fun onSuccess(result: String, data: List<Any>) {
                        CustomToast.makeText("反馈成功", Toast.LENGTH_SHORT)
                        // After a success the feedback list is reloaded for the same faculty and
                        // direction, and the five inputs are cleared for the next entry.
                        mViewModel?.getEnrollFeedBackListFromServer(schoolId, majorId, "1", getFacultyId(), getDirectionId())
                        findViewById<EditText>(R.id.etBuJiuSorceTotal).setText("")
                        findViewById<EditText>(R.id.etBuJiuSorce1).setText("")
                        findViewById<EditText>(R.id.etBuJiuSorce2).setText("")
                        findViewById<EditText>(R.id.etBuJiuSorce3).setText("")
                        findViewById<EditText>(R.id.etBuJiuSorce4).setText("")
                    }

                    override fun onFailure(errorInfo: String) {
                        CustomToast.makeText("反馈失败，请稍后再试", Toast.LENGTH_SHORT)
                        // The form was already hidden right after the request was started, so a
                        // failure reopens it with the typed values still in place.
                        findViewById<View>(R.id.buchongJiucuoLayout)?.visibility = View.VISIBLE

                    }
                })
                // Runs right after the request is started, before any callback, so the form closes
                // at once.
                findViewById<View>(R.id.buchongJiucuoLayout)?.visibility = View.GONE
            }
            else -> {
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Sets the starting state: both content areas show their empty views, the view model is
     * created, and the faculty/direction request is started with the ids checked in
     * checkIntentParams. Its result reaches the observer registered in initOthers.
     */
    override fun initViews() {
        //暂无数据
        findViewById<View>(R.id.fractionSigleEmptyView).visibility = View.VISIBLE
        findViewById<FractionLineShowView>(R.id.fractionSigleLayout).visibility = View.GONE
        findViewById<View>(R.id.scoreLineEmptyView).visibility = View.VISIBLE
        findViewById<LineGraphNewView>(R.id.scoreLineView).visibility = View.GONE
        mViewModel = ViewModelProviders.of(this)[FractionalLineViewModelOld::class.java]
        findViewById<TextView>(R.id.tvMiddleTitle).text = "分数线"
        findViewById<TextView>(R.id.tvRightTitle).text = "我要反馈"
        mViewModel?.getSchoolDirectionFromServer(majorId, schoolId)
        findViewById<RecyclerView>(R.id.rvPopupContent).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvFeedBackContent).layoutManager = LinearLayoutManager(this)
        // Gives the chart a model with five years, all at score 0, while the chart itself stays
        // hidden behind its empty view until a real result arrives.
        val lineModel = ScoreLineModel()
        lineModel.lineX = arrayOf("2021", "2020", "2019", "2018", "2017")
        lineModel.lineY = floatArrayOf(0f, 100f, 225f, 375f, 500f)
        lineModel.fenshu = floatArrayOf(0f, 0f, 0f, 0f, 0f)
        val map = HashMap<String, Float>()
        map["2021"] = 0f
        map["2020"] = 0f
        map["2019"] = 0f
        map["2018"] = 0f
        map["2017"] = 0f
        // Six year labels, newest first. The first one becomes the default value of both year
        // fields in setFeedBackData.
        timeList?.addAll(arrayOf("2022", "2021", "2020", "2019", "2018", "2017"))
        lineModel.map = map
        findViewById<LineGraphNewView>(R.id.scoreLineView).uploadInvalidate(lineModel)
    }

    override fun setUmengAnalyze(): String {
        return ""
    }

    /**
     * tvMiddleTitle has no branch in onClick, so its click falls into the empty else branch and is
     * only tracked.
     */
    override fun initListener() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)
        findViewById<TextView>(R.id.tvMiddleTitle).setOnClickListener(this)
        findViewById<TextView>(R.id.tvRightTitle).setOnClickListener(this)
        findViewById<TextView>(R.id.tvFacultyTitle).setOnClickListener(this)
        findViewById<TextView>(R.id.tvMajorTitle).setOnClickListener(this)
        findViewById<View>(R.id.viewBottom).setOnClickListener(this)
        findViewById<TextView>(R.id.tvRightTitle).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivFeedbackClose).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rlFeedbackJiucuo).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rlFeedbackBuchong).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivBuchongJiucuoClose).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llFiveYear).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llOneYear).setOnClickListener(this)
        findViewById<TextView>(R.id.tvBuchongJiucuoOk).setOnClickListener(this)
        findViewById<TextView>(R.id.tvJump).setOnClickListener(this)
        findViewById<View>(R.id.tennatLayout).setOnClickListener(this)
    }

    /**
     * Reloads the chart and feedback list for the direction at majorCheckPosiont, then rebuilds
     * the form header. Nothing happens when the index is past the end of mDirectionItems, for
     * example after picking a faculty with no directions.
     */
    fun getSelectValue() {
        if (mDirectionItems != null && majorCheckPosiont < mDirectionItems.size) {
            mViewModel?.getScoreChatFromServer(mDirectionItems[majorCheckPosiont].id)
            mViewModel?.getEnrollFeedBackListFromServer(schoolId, majorId, "1", getFacultyId(), getDirectionId())
            if (schoolCheckPosiont < mSchoolDirectionResult.size && majorCheckPosiont < mDirectionItems.size) {
                desFeedback = mSchoolDirectionResult[schoolCheckPosiont].faculty_name + "＞" + mDirectionItems[majorCheckPosiont].research_direction_name
                findViewById<TextView>(R.id.tvBuchongJiucuoDes).text = desFeedback
            }
        }
    }

    /**
     * Builds the feedback body as a flat JSON-style object of string values. five_year and total
     * always come first, then up to five column_key entries. keys[0] takes the second year field
     * and keys[1]..keys[4] take the four score fields. Example: keys ["a","b"] with years 2022 and
     * 2021, total 350 and score 1 as 60 gives
     * {"five_year":"2022","total":"350","a":"2021","b":"60"}. With no result or no column_key the
     * body is just {}.
     */
    fun getEnrollFeedbackContent(): String {
        var buffer: StringBuffer = StringBuffer("")
        buffer.append("{")
        // 按 column_key 拼接反馈内容的 JSON 字符串
        mFractionalLineResult?.let { res ->
            res.column_key?.let { keys ->
                buffer.append("\"five_year\"").append(":").append("\"${findViewById<TextView>(R.id.tvFiveYear).text}\"").append(",")
                buffer.append("\"total\"").append(":").append("\"${findViewById<EditText>(R.id.etBuJiuSorceTotal).text}\"")
                if (keys.size > 0) {
                    buffer.append(",")
                    buffer.append("\"${keys?.get(0)}\"").append(":").append("\"${findViewById<TextView>(R.id.tvOneYear).text}\"")
                }
                if (keys.size > 1) {
                    buffer.append(",")
                    buffer.append("\"${keys?.get(1)}\"").append(":").append("\"${findViewById<EditText>(R.id.etBuJiuSorce1).text}\"")
                }
                if (keys.size > 2) {
                    buffer.append(",")
                    buffer.append("\"${keys?.get(2)}\"").append(":").append("\"${findViewById<EditText>(R.id.etBuJiuSorce2).text}\"")
                }
                if (keys.size > 3) {
                    buffer.append(",")
                    buffer.append("\"${keys?.get(3)}\"").append(":").append("\"${findViewById<EditText>(R.id.etBuJiuSorce3).text}\"")
                }
                if (keys.size > 4) {
                    buffer.append(",")
                    buffer.append("\"${keys?.get(4)}\"").append(":").append("\"${findViewById<EditText>(R.id.etBuJiuSorce4).text}\"")
                }
            }
        }
        buffer.append("}")
        Logger.e("buffer.toString():" + buffer)
        return buffer.toString()
    }

    /**
     * Id of the picked direction, or an empty string when none is picked or the index is out of
     * range.
     */
    fun getDirectionId(): String {
        if (mDirectionItems != null && majorCheckPosiont < mDirectionItems.size) {
            return mDirectionItems[majorCheckPosiont].id
        }
        return ""
    }

    /**
     * The faculty id is taken from the picked direction item, not from the faculty list, so it is
     * an empty string whenever no direction is picked.
     */
    fun getFacultyId(): String {
        if (mDirectionItems != null && majorCheckPosiont < mDirectionItems.size) {
            return mDirectionItems[majorCheckPosiont].faculty_id
        }
        return ""
    }

    /**
     * True for an empty field or exactly "0". A value such as "00" or " 0" counts as filled.
     */
    private fun checkInputValue(str: String): Boolean {
        return TextUtils.isEmpty(str) || str == "0"
    }

    companion object
}
