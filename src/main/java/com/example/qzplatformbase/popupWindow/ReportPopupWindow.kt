/*
 * Bottom report sheet where the user picks a reason from a four-column grid, types a description,
 * or both, then submits a report for the object passed to showPopupWindow. showPopupWindow stores
 * the object id and type, dims the host activity, requests the reason list with this popup as
 * callback, resets the text and shows the sheet; onSuccess then fills the grid. Text edits and
 * reason taps both go through handleReportStatus, which enables the submit button once a reason is
 * selected or text exists. Submitting sends the ids, the selected reason id and the text, and
 * dismiss restores the activity's full opacity.
 */
package com.example.qzplatformbase.popupWindow

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.servicegrouplibrary.utils.SGUtils
import com.example.qzplatformbase.R
import com.example.qzplatformbase.adapter.ReportReasonAdapter
import com.example.qzplatformbase.bean.PlatformReportReasonBean
import com.example.qzplatformbase.bean.PlatformReportReasonListBean
import com.example.qzplatformbase.helper.SyncDataHelper
import com.example.qzplatformbase.interfaces.ItemClickCallbackListener
import com.example.qzplatformbase.interfaces.ResponseStatus
import com.daldaza.util.Utility

class ReportPopupWindow : PopupWindow, ResponseStatus<PlatformReportReasonListBean>, TextWatcher,
    ItemClickCallbackListener<PlatformReportReasonBean> {

    /**
     * Set in the constructor before init(), which needs it for inflation and colors; show and
     * dismiss use it for the activity check.
     */
    private lateinit var context: Context

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Must come before init(), which inflates and resolves colors through this context;
        // property initializers have already run, so init() sees their defaults.
        this.context = context
        init()
    }

    /**
     * Optional bottom edge for the full-screen height in showAsDropDown; only a positive value
     * takes effect, otherwise the screen height is used.
     */
    private var bottomLocation = 0

    /**
     * Null until the first successful reason response, so lastItemBean checks treat a missing
     * adapter as no selection.
     */
    private var adapter: ReportReasonAdapter? = null
    private var color4d000000 = 0
    private var colorCc000000 = 0
    /**
     * Description length, updated in afterTextChanged; it drives the counter and, together with
     * the selected reason, the submit button state.
     */
    private var textCount = 0
    /**
     * Report target, replaced on each showPopupWindow call and sent on submit.
     */
    private var objId = ""
    private var objType = ""
    private var colorFf01a7fd = 0
    private var color99000000 = 0
    private fun init() {
        // Focusable and outside-touchable with a non-null background lets outside taps or back
        // dismiss the popup, which goes through the overridden dismiss.
        isFocusable = true
        isOutsideTouchable = true
        isTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val view = LayoutInflater.from(context).inflate(
            R.layout.popup_window_reoprt_submit,
            null,
            false
        )
        // Full width with content height; showAsDropDown may override the height.
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        color99000000 = ContextCompat.getColor(context, R.color.color_99000000)
        color4d000000 = ContextCompat.getColor(context, R.color.color_4d000000)
        colorCc000000 = ContextCompat.getColor(context, R.color.color_cc000000)
        colorFf01a7fd = ContextCompat.getColor(context, R.color.color_ff01a7fd)
        tvReport = view.findViewById(R.id.tvReport)
        tvTextCount = view.findViewById(R.id.tvTextCount)
        tvReportReasonDescription = view.findViewById(R.id.tvReportReasonDescription)
        etContent = view.findViewById(R.id.etContent)
        rvReason = view.findViewById(R.id.rvReason)
        etContent.addTextChangedListener(this)
        // Four reasons per row; the adapter is attached later in onSuccess.
        rvReason.layoutManager = GridLayoutManager(context, 4)
        rvReason.setHasFixedSize(true)
        tvReport.clickWithTrigger {
            // Sends target id and type, the selected reason id or an empty string when none is
            // selected, and the typed text, then closes the sheet.
            SyncDataHelper.instance.addReportInformation(
                objId, objType, adapter?.lastItemBean?.let { it.id.toString() } ?: "",
                etContent.text.toString(), null
            )
            dismiss()
        }
        // Lets the window extend beyond the screen edges instead of being clamped.
        isClippingEnabled = false
        contentView = view
    }

    private lateinit var tvReport: TextView
    private lateinit var tvTextCount: TextView
    private lateinit var tvReportReasonDescription: TextView
    private lateinit var etContent: EditText
    private lateinit var rvReason: RecyclerView


    /**
     * 显示举报弹窗
     */
    fun showPopupWindow(objId: String, objType: String) {
        this.objId = objId
        this.objType = objType
        if (context is Activity) {
            // Dims the host activity to half opacity while the sheet is open; dismiss sets it back
            // to 1.
            SGUtils.setWindowAlpha((context as Activity), 0.5f)
        }
        // Reasons are fetched again on every show; onSuccess builds the adapter once and swaps
        // data afterwards.
        SyncDataHelper.instance.getReportReason(this)
        // setText fires the TextWatcher, so afterTextChanged resets textCount and the counter to 0
        // before the button state is evaluated.
        etContent.setText("")
        handleReportStatus()
        showAtLocation(contentView, Gravity.BOTTOM, 0, 0)
    }

    override fun dismiss() {
        super.dismiss()
        // Restores the opacity dimmed in showPopupWindow on every dismissal, including outside
        // taps.
        if (context is Activity) {
            SGUtils.setWindowAlpha((context as Activity), 1f)
        }
    }

    /**
     * Android 7.0 及以上重新计算弹窗高度
     */
    override fun showAsDropDown(anchor: View?) {
        //适配 android 7.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //获取 anchor 在窗口中的位置
            val location = IntArray(2)
            // Anchor's top-left in its window; it stays 0,0 when the anchor is null.
            anchor?.getLocationInWindow(location)
            //获取屏幕的高
            val screenHeight = Resources.getSystem().displayMetrics.heightPixels

            //取 PopupWindow 的高
            if (isAllScreenDevice(context)) {
                //适配全面屏
                val targetHeight = if (bottomLocation > 0) {//规定了底部位置
                    // With a set bottom, the height spans from the anchor top to it, e.g. 2000 -
                    // 300 = 1700.
                    bottomLocation - location[1]
                } else {
                    //屏幕高-控件顶部位置+状态栏高
                    screenHeight - location[1] + Utility.getSystemStatusBarHeight()
                }
                // Without bottomLocation, a screen of 2340, an anchor top at 300 and an 80 status
                // bar give 2340 - 300 + 80 = 2120.
                height = targetHeight
            } else {
                //减去导航栏的高度
                val resourceId = anchor?.resources?.getIdentifier(
                    "navigation_bar_height",
                    "dimen",
                    "android"
                ) ?: 0
                // resourceId is 0 when the dimen is missing or the anchor is null, which means no
                // navigation bar deduction.
                val dimension = if (resourceId > 0) {
                    anchor?.resources?.getDimensionPixelSize(resourceId)
                } else 0
                val targetHeight = screenHeight - location[1] + Utility.getSystemStatusBarHeight()
                // Same formula as the full-screen branch minus the navigation bar, e.g. 2120 - 126
                // = 1994; a null dimension counts as 0.
                height = targetHeight - (if (dimension == null) 0 else dimension)
            }
        }
        // Below API 24 no height is recomputed before showing.
        super.showAsDropDown(anchor)
    }

    /**
     * 是否为全面屏
     */
    private fun isAllScreenDevice(context: Context): Boolean {
        // Returns false before API 21 without measuring.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false
        }
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val defaultDisplay = windowManager.defaultDisplay
        val point = Point()
        // Real size includes the system bar areas, unlike the app-visible size.
        defaultDisplay.getRealSize(point)
        val width: Float //宽
        val height: Int //高
        // Orders the sides so the ratio is long over short in either orientation.
        if (point.x < point.y) {
            width = point.x.toFloat()
            height = point.y
        } else {
            width = point.y.toFloat()
            height = point.x
        }
        //高宽比不小于 1.97
        if (height / width >= 1.97f) {
            // Int divided by Float is float division: 2340 / 1080 ≈ 2.17 passes, while 1920 / 1080
            // ≈ 1.78 falls through to false.
            return true
        }
        return false
    }

    override fun onSuccess(result: String, data: PlatformReportReasonListBean) {
        // A missing or empty list leaves the grid as it was.
        if (data.report == null || data.report!!.size <= 0) return
        // The adapter is built once; later responses only replace its data.
        if (adapter == null) {
            adapter = ReportReasonAdapter(
                context,
                data.report!!,
                R.layout.adapter_report_reason
            )
            // Reason taps come back through itemClickCallback, which updates the label and the
            // button.
            adapter?.itemCallbackListener = this
            rvReason.adapter = adapter
        } else {
            adapter?.setNewData(data.report!!)
        }
    }

    override fun onFailure(errorInfo: String) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        // Reads the field rather than s and counts every character, including whitespace.
        textCount = etContent.text.toString().length
        handleReportStatus()
        tvTextCount.text = createSpannable()
    }

    override fun itemClickCallback(itemBean: PlatformReportReasonBean) {
        // If isSelected is true the plain title is shown; otherwise is_need 0 marks the
        // description optional and any other value marks it required.
        if (itemBean.isSelected) {
            tvReportReasonDescription.text = "举报描述"
        } else {
            if (itemBean.is_need == 0) {
                tvReportReasonDescription.text = "举报描述（选填）"
            } else {
                tvReportReasonDescription.text = "举报描述（必填）"
            }
        }
        // A reason tap can change lastItemBean, so the button state is checked again.
        handleReportStatus()
    }

    /**
     * 处理举报按钮状态
     */
    private fun handleReportStatus() {
        // Disabled only when the text is empty and no reason is selected; either one alone enables
        // it.
        if (textCount <= 0 && adapter?.lastItemBean == null) {
            tvReport.isClickable = false
            // Faded to 32% opacity to look disabled.
            tvReport.alpha = 0.32f
        } else {
            tvReport.isClickable = true
            tvReport.alpha = 1f
        }
    }


    /**
     * 创建字数统计文本
     */
    private fun createSpannable(): SpannableStringBuilder {
        val spannable = SpannableStringBuilder()
        // Example: a textCount of 15 builds "15/200".
        spannable.append(textCount.toString())
        spannable.append("/200")
        // A count of zero is drawn in the lighter color, any other count in the darker one.
        val colorSpan =
            if (textCount == 0) ForegroundColorSpan(color4d000000) else ForegroundColorSpan(
                colorCc000000
            )
        // The span covers only the digits, e.g. 0 to 2 for 15, leaving "/200" uncolored.
        spannable.setSpan(
            colorSpan,
            0,
            textCount.toString().length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannable
    }
}
