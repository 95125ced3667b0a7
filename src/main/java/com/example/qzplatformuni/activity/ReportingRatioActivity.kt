/*
 * Shows the reporting ratio screen for one school and major. It reads both ids from the intent,
 * asks the view model for the enrollment table and the feedback list, and renders each one when
 * its LiveData value arrives. The ratio observer merges enroll_info rows into items, skipping rows
 * that are already present. It then switches between the chart and the empty view, shows the
 * zero-data tip and the tenant block, and labels the feedback form from column. Clicks drive the
 * feedback flow: open the chooser, pick correction ("2") or supplement ("1"), pick a year and fill
 * up to four values, then post a JSON string built from column_key. mReportRatioResult is shared
 * by the payload builder and the tenant click, so both act on the last non-null result.
 */
package com.example.qzplatformuni.activity

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.qzplatformbase.interfaces.ResponseStatus
import com.example.qzplatformbase.util.PlatFormSensorUtils
import com.example.qzplatformuni.R
import com.example.qzplatformuni.adapter.EnrollFeedBackAdapter
import com.example.qzplatformuni.adapter.FractionTimeCheckAdapter
import com.example.qzplatformuni.bean.ReportRatioResult
import com.example.qzplatformuni.bean.ScoreLineItem
import com.example.qzplatformuni.helper.SyncDataHelper
import com.example.qzplatformuni.util.SpanUtil
import com.example.qzplatformuni.view.FractionLineShowView
import com.example.qzplatformuni.viewmodel.FractionalLineViewModelOld
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kywidgetlib.CustomToast
import com.melrinia.kywidgetlib.Logger
import com.melrinia.kywidgetlib.util.TimeUtil
import com.daldaza.base.KyBaseActivity
import com.daldaza.image.ImageManager

/**
 * <p>Description: 报录比 </p>
 */
class ReportingRatioActivity : KyBaseActivity(), View.OnClickListener {
    /**
     * Created in initViews; both requests and both observers go through it, so it stays null until
     * initViews has run.
     */
    var mViewModel: FractionalLineViewModelOld? = null
    /**
     * Must be non-empty after checkIntentParams; it is passed to every request and to the feedback
     * post.
     */
    private var schoolId = ""
    private var majorId = ""

    /**
     * Year choices for the drop-down, filled newest first in initViews; index 0 is the default
     * year that setFeedBackData writes into tvOneYear.
     */
    private val timeList = ArrayList<String>()// 年数据
    /**
     * Created lazily the first time the year list opens, then reused for every later opening.
     */
    private var mTimeListAdapter: FractionTimeCheckAdapter? = null
    private var desFeedback = ""
    /**
     * A missing extra becomes "" through the elvis operator, so the emptiness check catches both
     * missing and blank ids. Either case shows a toast, finishes the activity and returns false.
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
        return R.layout.activity_reporting_ratio
    }

    override fun initViews() {
        // Starts with the empty view shown and the chart hidden, so nothing shows until a non-null
        // result with rows arrives.
        findViewById<View>(R.id.fractionSigleEmptyView).visibility = View.VISIBLE
        findViewById<FractionLineShowView>(R.id.fractionSigleLayout).visibility = View.GONE
        //获取viewmodel对象
        mViewModel =
            ViewModelProviders.of(this).get(FractionalLineViewModelOld::class.java)
        //初始化数据
        mViewModel?.getEnrollListFromServer(majorId, schoolId)
        // Requests fire before initOthers registers the observers; LiveData hands its latest value
        // to a newly active observer, so a fast response is not lost. The same "2" is sent again
        // when the list is refreshed after a successful post.
        mViewModel?.getEnrollFeedBackListFromServer(schoolId, majorId, "2")

        findViewById<TextView>(R.id.tvMiddleTitle).text = "报录比"
        findViewById<TextView>(R.id.tvRightTitle).text = "我要反馈"

        // Fixed list, newest first; tapping position i writes timeList[i] into tvOneYear.
        timeList.add("2022")
        timeList.add("2021")
        timeList.add("2020")
        timeList.add("2019")
        timeList.add("2018")
        timeList.add("2017")

        // Only layout managers are set here; the feedback list gets its adapter from the
        // enrollFeedBackResult observer.
        findViewById<RecyclerView>(R.id.rvPopupContent).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvFeedBackContent).layoutManager = LinearLayoutManager(this)
    }

    override fun initOthers() {
        // A null result only switches the chart to the empty view; the tip, tenant block and form
        // labels keep their previous state.
        mViewModel?.reportRatioResult?.observe(this) {
            if (it != null) {
                // Stored before items is changed, so the payload builder and the tenant click see
                // the merged rows.
                mReportRatioResult = it
                if (it.enroll_info != null) {
                    val enrollInfoItems = it.enroll_info
                    if (enrollInfoItems != null && enrollInfoItems.isNotEmpty()) {
                        // Each enroll_info entry maps to a row: enroll_year to ky_year,
                        // recruit_num to score_1, apply_num to score_2 and enroll_num to score_3.
                        // For example, year 2021 with 10, 200 and 12 appends a row (2021, 10, 200,
                        // 12).
                        for (num in enrollInfoItems.indices) {
                            val infoItem = enrollInfoItems[num]
                            // A row equal in all four fields is skipped. This stops a second
                            // delivery of the same result object from appending rows twice, and it
                            // also drops repeated entries within enroll_info, because the first
                            // copy has already been added.
                            if (it.items.any { row ->
                                    row.ky_year == infoItem.enroll_year &&
                                        row.score_1 == infoItem.recruit_num &&
                                        row.score_2 == infoItem.apply_num &&
                                        row.score_3 == infoItem.enroll_num
                                }) {
                                continue
                            }
                            val scoreLineItem = ScoreLineItem()
                            scoreLineItem.ky_year = infoItem.enroll_year
                            scoreLineItem.score_1 = infoItem.recruit_num
                            scoreLineItem.score_2 = infoItem.apply_num
                            scoreLineItem.score_3 = infoItem.enroll_num
                            it.items.add(scoreLineItem)
                        }
                    }
                }

                // The chart is drawn only when there is a column list and at least one row;
                // otherwise the empty view replaces it.
                if (it.column != null && it.items != null && it.items.size > 0) {
                    findViewById<View>(R.id.fractionSigleEmptyView).visibility = View.GONE
                    findViewById<FractionLineShowView>(R.id.fractionSigleLayout).visibility =
                        View.VISIBLE
                    findViewById<FractionLineShowView>(R.id.fractionSigleLayout).setData(
                        it.column,
                        it.items
                    )
                } else {
                    findViewById<View>(R.id.fractionSigleEmptyView).visibility = View.VISIBLE
                    findViewById<FractionLineShowView>(R.id.fractionSigleLayout).visibility =
                        View.GONE
                }

                // Only the exact string "1" shows the tip. The offsets 7 and 8 are tied to this
                // exact text, where index 7 is the 0, so editing the sentence changes which
                // characters get colored.
                if (it.is_not_enroll == "1") {
                    findViewById<TextView>(R.id.tvFracToast2).visibility = View.VISIBLE
                    val enrollTipsSpanned = SpanUtil.getInstance().setForeGroundColorSpan(
                        "数据显示均为 0 时，则表示该年不招生",
                        7,
                        8,
                        ContextCompat.getColor(this, R.color.color_cc000000)
                    )
                    findViewById<TextView>(R.id.tvFracToast2).text = enrollTipsSpanned
                } else {
                    findViewById<TextView>(R.id.tvFracToast2).visibility = View.GONE
                }

                // The tenant block and its hint show only when tenant_info exists with a non-empty
                // uuid; the click handler reuses that same uuid.
                if (it.tenant_info != null) {
                    val tenantItem = it.tenant_info
                    if (!TextUtils.isEmpty(tenantItem!!.uuid)) {
                        findViewById<View>(R.id.tennatLayout).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.layoutToast).visibility = View.VISIBLE
                        ImageManager.loadCircleBitmap(
                            Glide.with(this),
                            findViewById(R.id.ivAvatar),
                            it.tenant_info?.logo_thumbnail,
                            com.melrinia.kyelderstu.R.mipmap.ky_user_header_round,
                            R.mipmap.ky_user_header_round, false
                        )
                        findViewById<TextView>(R.id.tvTenantName).text =
                            it.tenant_info?.tenant_name
                    } else {
                        findViewById<View>(R.id.tennatLayout).visibility = View.GONE
                        findViewById<TextView>(R.id.layoutToast).visibility = View.GONE
                    }
                } else {
                    findViewById<View>(R.id.tennatLayout).visibility = View.GONE
                    findViewById<TextView>(R.id.layoutToast).visibility = View.GONE
                }
                // Runs after every non-null result, so the feedback form labels always follow the
                // latest column list.
                setFeedBackData(it)
            } else {
                findViewById<View>(R.id.fractionSigleEmptyView).visibility = View.VISIBLE
                findViewById<FractionLineShowView>(R.id.fractionSigleLayout).visibility = View.GONE
            }
        }

        // A new adapter is built on every emission, so the refresh after a successful post
        // replaces the whole list. The title is hidden when the list is empty, but the
        // RecyclerView stays visible.
        mViewModel?.enrollFeedBackResult?.observe(this) {
            if (it?.data != null) {
                findViewById<TextView>(R.id.tvFeedback).visibility = View.VISIBLE
                val mAdapter = EnrollFeedBackAdapter(
                    this@ReportingRatioActivity,
                    it.data,
                    R.layout.adapter_enroll_feedback_layout
                )
                findViewById<RecyclerView>(R.id.rvFeedBackContent).adapter = mAdapter
                findViewById<RecyclerView>(R.id.rvFeedBackContent).visibility = View.VISIBLE
                if (it.data.size == 0) {
                    findViewById<TextView>(R.id.tvFeedback).visibility = View.GONE
                }
            } else {
                findViewById<TextView>(R.id.tvFeedback).visibility = View.GONE
                findViewById<RecyclerView>(R.id.rvFeedBackContent).visibility = View.GONE
            }
        }
    }

    private var mReportRatioResult: ReportRatioResult? = null

    // 设置分数线我要反馈的数据
    private fun setFeedBackData(reportRatioResult: ReportRatioResult) {
        if (timeList.size > 0 && reportRatioResult.column != null) {
            findViewById<TextView>(R.id.tvOneYear).text = timeList[0]
            // All rows are reset before the checks below, so a shorter column list after a longer
            // one does not leave stale rows showing.
            findViewById<RelativeLayout>(R.id.layout1).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.layout2).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.layout3).visibility = View.INVISIBLE
            findViewById<RelativeLayout>(R.id.layout4).visibility = View.INVISIBLE
            if (reportRatioResult.column.size > 1) {
                findViewById<TextView>(R.id.tvBuJiuSubject1).text =
                    reportRatioResult.column[1] + "："
                findViewById<RelativeLayout>(R.id.layout1).visibility = View.VISIBLE
            }
            if (reportRatioResult.column.size > 2) {
                findViewById<TextView>(R.id.tvBuJiuSubject2).text =
                    reportRatioResult.column[2] + "："
                findViewById<RelativeLayout>(R.id.layout2).visibility = View.VISIBLE
            }
            if (reportRatioResult.column.size > 3) {
                findViewById<TextView>(R.id.tvBuJiuSubject3).text =
                    reportRatioResult.column[3] + "："
                findViewById<RelativeLayout>(R.id.layout3).visibility = View.VISIBLE
            }
            if (reportRatioResult.column.size > 4) {
                findViewById<TextView>(R.id.tvBuJiuSubject4).text =
                    reportRatioResult.column[4] + "："
                findViewById<RelativeLayout>(R.id.layout4).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Sent as the feedback type on submit; the chooser rows set it, and it stays "2" if the form
     * is reached without the chooser.
     */
    private var feed_type = "2" // 反馈类型：1补充，2纠错

    @SuppressLint("UseCompatLoadingDrawable")
    override fun onClick(v: View?) {
        // A click within the fast double-click window is dropped entirely, before any branch runs.
        if (TimeUtil.isFastDoubleClick()) {
            return
        }

        val rightburn =
            ContextCompat.getDrawable(this, R.mipmap.ky_qz_arrow_top_blue1)
        rightburn?.setBounds(0, 0, rightburn.minimumWidth, rightburn.minimumHeight)

        val error = ContextCompat.getDrawable(this, R.mipmap.ky_qz_arrow_bottom_gray1)
        error?.setBounds(0, 0, error.minimumWidth, error.minimumHeight)

        when (v!!.id) {
            R.id.ivBack -> {
                finish()
            }
            R.id.tvRightTitle -> { //我要反馈
                findViewById<View>(R.id.feedbackLayout).visibility = View.VISIBLE
            }

            R.id.ivFeedbackClose -> { //底部弹窗关闭按钮
                findViewById<View>(R.id.feedbackLayout).visibility = View.GONE
            }

            R.id.rlFeedbackJiucuo -> { //我要纠错
                findViewById<View>(R.id.feedbackLayout).visibility = View.GONE
                findViewById<View>(R.id.buchongJiucuoLayout).visibility = View.VISIBLE
                feed_type = "2"
                findViewById<TextView>(R.id.tvBuchongJiucuoTitle).text = "我要纠错"
            }

            R.id.rlFeedbackBuchong -> { //我要补充
                findViewById<View>(R.id.feedbackLayout).visibility = View.GONE
                findViewById<View>(R.id.buchongJiucuoLayout).visibility = View.VISIBLE
                feed_type = "1"
                findViewById<TextView>(R.id.tvBuchongJiucuoTitle).text = "我要补充"
            }

            R.id.ivBuchongJiucuoClose -> {
                // The keyboard is hidden through the decor view's window token, because focus may
                // still sit in one of the form's EditTexts.
                findViewById<View>(R.id.buchongJiucuoLayout).visibility = View.GONE
                val imm: InputMethodManager =
                    getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(window.decorView.windowToken, 0) //隐藏键盘
            }

            R.id.llOneYear -> {
                // Toggles the year list and its arrow icon; opening it also closes llTimeFiveYear.
                if (findViewById<LinearLayout>(R.id.llTimeOneYear).visibility == View.VISIBLE) {
                    findViewById<LinearLayout>(R.id.llTimeOneYear).visibility = View.GONE
                    findViewById<ImageView>(R.id.ivOneYear).background = ContextCompat.getDrawable(
                        this,
                        R.mipmap.ky_qz_arrow_bottom_gray
                    )
                } else {
                    findViewById<LinearLayout>(R.id.llTimeOneYear).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.llTimeFiveYear).visibility = View.GONE
                    findViewById<ImageView>(R.id.ivOneYear).background =
                        ContextCompat.getDrawable(this, R.mipmap.ky_qz_arrow_top_blue)
                }
                findViewById<RecyclerView>(R.id.rcvTimeOneYear).layoutManager =
                    LinearLayoutManager(this)
                if (null == mTimeListAdapter) {
                    mTimeListAdapter = FractionTimeCheckAdapter(
                        this,
                        timeList,
                        R.layout.adapter_popup_time
                    )
                }

                // The callback is set again on each opening. A tap writes the chosen year into
                // tvOneYear, which the payload builder reads as the value for column_key[0], then
                // closes the list.
                mTimeListAdapter?.setClickItemCallback(object :
                    FractionTimeCheckAdapter.ClickItemCallback {
                    override fun clickItemCallback(position: Int) {
                        findViewById<TextView>(R.id.tvOneYear).text = timeList[position]
                        findViewById<LinearLayout>(R.id.llTimeOneYear).visibility = View.GONE
                        findViewById<ImageView>(R.id.ivOneYear).background =
                            ContextCompat.getDrawable(
                                this@ReportingRatioActivity,
                                R.mipmap.ky_qz_arrow_bottom_gray
                            )
                    }
                })
                findViewById<RecyclerView>(R.id.rcvTimeOneYear).adapter = mTimeListAdapter
            }

            R.id.tvBuchongJiucuoOk -> { //确定
                // checkInputValue is true for an empty string or exactly "0", so submission is
                // blocked only when all four fields are empty or "0". For example, "5", "", "", ""
                // passes, and the empty values are still sent.
                if (checkInputValue(findViewById<EditText>(R.id.etBuJiuSorce1).text.toString()) && checkInputValue(
                        findViewById<EditText>(R.id.etBuJiuSorce2).text.toString()
                    ) && checkInputValue(findViewById<EditText>(R.id.etBuJiuSorce3).text.toString()) && checkInputValue(
                        findViewById<EditText>(R.id.etBuJiuSorce4).text.toString()
                    )
                ) {
                    CustomToast.makeText("请重新填写，不能输入0", Toast.LENGTH_SHORT)
                    return
                }
                //推送数据给后台
                SyncDataHelper.getInstance().postEnrollFeddbackData(
                    getEnrollFeedbackContent(),
                    "2", majorId, feed_type, schoolId, "", "",
                    object : ResponseStatus<List<Any>> {
                        override fun onSuccess(result: String, data: List<Any>) {
                            CustomToast.makeText("反馈成功", Toast.LENGTH_SHORT)
                            //发送请求数据
                            if (mViewModel != null) {
                                // Refreshes the feedback list with the same arguments as the
                                // initial request, so the observer shows the new entry.
                                mViewModel?.getEnrollFeedBackListFromServer(
                                    schoolId,
                                    majorId,
                                    "2"
                                )
                            }
                            findViewById<EditText>(R.id.etBuJiuSorce1).setText("")
                            findViewById<EditText>(R.id.etBuJiuSorce2).setText("")
                            findViewById<EditText>(R.id.etBuJiuSorce3).setText("")
                            findViewById<EditText>(R.id.etBuJiuSorce4).setText("")
                        }

                        override fun onFailure(errorInfo: String) {
                            CustomToast.makeText("反馈失败", Toast.LENGTH_SHORT)
                        }
                    }
                )

                findViewById<View>(R.id.buchongJiucuoLayout).visibility = View.GONE
            }
            R.id.tvJump, R.id.tennatLayout -> {  //跳转租户详情页面
                // The analytics event fires only when both uuid and tenant_name are non-null. The
                // navigation below runs in every case and passes whatever uuid is present,
                // including null.
                mReportRatioResult?.tenant_info?.uuid?.let { uuid ->
                    mReportRatioResult?.tenant_info?.tenant_name?.let { tenantName ->
                        PlatFormSensorUtils.getInstance().handlePlatFormTenantAndTagClick(
                            "10",  //tag_id
                            uuid,  //租户id
                            tenantName,  //租户名字
                            "2"
                        )
                    }
                }
                ArouterTurn.goToPlatFormTenantDetailsActivity(
                    mReportRatioResult?.tenant_info
                        ?.uuid
                )
            }
        }
    }

    /**
     * tvMiddleTitle and viewBottom are registered, but onClick has no branch for them, so their
     * clicks do nothing beyond the double-click check.
     */
    override fun initListener() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)
        findViewById<TextView>(R.id.tvMiddleTitle).setOnClickListener(this)
        findViewById<TextView>(R.id.tvRightTitle).setOnClickListener(this)
        findViewById<View>(R.id.viewBottom).setOnClickListener(this)
        findViewById<TextView>(R.id.tvRightTitle).setOnClickListener(this)

        findViewById<ImageView>(R.id.ivFeedbackClose).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rlFeedbackJiucuo).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rlFeedbackBuchong).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivBuchongJiucuoClose).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llOneYear).setOnClickListener(this)
        findViewById<TextView>(R.id.tvBuchongJiucuoOk).setOnClickListener(this)
        findViewById<TextView>(R.id.tvJump).setOnClickListener(this)
        findViewById<View>(R.id.tennatLayout).setOnClickListener(this)
    }

    override fun setUmengAnalyze(): String {
        return ""
    }

    /**
     * Builds a JSON object by concatenation: column_key[0] maps to the selected year, and keys 1
     * to 4 map to the four inputs. For example, keys ["year","a","b"] with year 2021 and inputs
     * "30" and "40" give {"year":"2021","a":"30","b":"40"}. With no stored result or no
     * column_key, the output is "{}".
     */
    fun getEnrollFeedbackContent(): String {
        val buffer = StringBuffer()
        buffer.append("{")
        mReportRatioResult?.run {
            column_key?.let {
                if (it.size > 0) {
                    buffer.append("\"" + it[0] + "\"")
                    buffer.append(":")
                    buffer.append("\"" + findViewById<TextView>(R.id.tvOneYear).text + "\"")
                }
                if (it.size > 1) {
                    // The leading comma assumes the first pair was written, which always holds
                    // because size > 1 implies size > 0.
                    buffer.append(",")
                    buffer.append("\"" + it[1] + "\"")
                    buffer.append(":")
                    buffer.append("\"" + findViewById<EditText>(R.id.etBuJiuSorce1).text + "\"")
                }
                if (it.size > 2) {
                    buffer.append(",")
                    buffer.append("\"" + it[2] + "\"")
                    buffer.append(":")
                    buffer.append("\"" + findViewById<EditText>(R.id.etBuJiuSorce2).text + "\"")
                }
                if (it.size > 3) {
                    buffer.append(",")
                    buffer.append("\"" + it[3] + "\"")
                    buffer.append(":")
                    buffer.append("\"" + findViewById<EditText>(R.id.etBuJiuSorce3).text + "\"")
                }
                if (it.size > 4) {
                    buffer.append(",")
                    buffer.append("\"" + it[4] + "\"")
                    buffer.append(":")
                    buffer.append("\"" + findViewById<EditText>(R.id.etBuJiuSorce4).text + "\"")
                }
            }
        }
        buffer.append("}")
        // Logs the full payload, including the user's input, at error level.
        Logger.e("buffer.toString():$buffer")
        return buffer.toString()
    }

    /**
     * Returns true when the value counts as unusable, meaning empty or exactly "0"; other text
     * such as "00" or " 0" returns false.
     */
    private fun checkInputValue(numStr: String): Boolean {
        var isEmpty = false
        if (TextUtils.isEmpty(numStr) || numStr == "0") {
            isEmpty = true
        }
        return isEmpty
    }

    companion object
}
