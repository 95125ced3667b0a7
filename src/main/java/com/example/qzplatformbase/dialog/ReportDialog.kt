/*
 * Bottom-sheet dialog for reporting the object identified by objId and objType. It requests the
 * report reasons through SyncDataHelper, shows them in a three-column grid, and submits the
 * selected reason together with the typed description. The submit button's clickability and alpha
 * are recomputed by handleReportStatus whenever the text changes or a reason is tapped; that
 * method reads the adapter's lastItemBean and the textCount field kept by afterTextChanged. A
 * reason whose is_need equals 1 needs a non-empty description before it can be sent. Lifecycle and
 * visibility callbacks are forwarded to FragmentTrackHelper for tracking.
 */
package com.example.qzplatformbase.dialog

import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.example.qzplatformbase.R
import com.example.qzplatformbase.adapter.ReportReasonAdapter
import com.example.qzplatformbase.bean.PlatformReportReasonBean
import com.example.qzplatformbase.bean.PlatformReportReasonListBean
import com.example.qzplatformbase.bean.PlatformReportResultBean
import com.example.qzplatformbase.helper.SyncDataHelper
import com.example.qzplatformbase.interfaces.ItemClickCallbackListener
import com.example.qzplatformbase.interfaces.ResponseStatus
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melrinia.kywidgetlib.CustomToast
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper

/**
 * The dialog is its own callback for the reason-list response, the text watcher and the reason
 * item clicks, so all three paths share the same view fields and textCount.
 */
class ReportDialog(private val objId: String, private val objType: String) :
    BottomSheetDialogFragment(), ResponseStatus<PlatformReportReasonListBean>, TextWatcher,
    ItemClickCallbackListener<PlatformReportReasonBean> {

    private lateinit var etContent: EditText

    private lateinit var rvReason: RecyclerView

    private lateinit var tvReport: TextView

    private lateinit var tvTextCount: TextView

    private lateinit var tvReportReasonDescription: TextView

    private var adapter: ReportReasonAdapter? = null

    /**
     * Length of the description text, updated only in afterTextChanged; handleReportStatus uses it
     * to decide whether a required description has been entered.
     */
    private var textCount = 0

    /**
     * Color ints are filled in onViewCreated; createSpannable reads color4d000000 and
     * colorCc000000 on every text change.
     */
    private var color99000000: Int = 0

    private var color4d000000: Int = 0

    private var colorCc000000: Int = 0

    private var colorFf01a7fd: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogFullScreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.popup_window_reoprt_submit, container, true
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        color99000000 = ContextCompat.getColor(context!!, R.color.color_99000000)
        color4d000000 = ContextCompat.getColor(context!!, R.color.color_4d000000)
        colorCc000000 = ContextCompat.getColor(context!!, R.color.color_cc000000)
        colorFf01a7fd = ContextCompat.getColor(context!!, R.color.color_ff01a7fd)

        tvReport = view.findViewById(R.id.tvReport)
        tvReportReasonDescription = view.findViewById(R.id.tvReportReasonDescription)
        tvTextCount = view.findViewById(R.id.tvTextCount)
        etContent = view.findViewById(R.id.etContent)
        rvReason = view.findViewById(R.id.rvReason)

        // The watcher is registered before the etContent.setText("") call below, so that call runs
        // afterTextChanged once and sets the counter label to 0/200 before the user types.
        etContent.addTextChangedListener(this)

        rvReason.layoutManager = GridLayoutManager(context, 3)
        rvReason.setHasFixedSize(true)

        tvReport.clickWithTrigger {

            val contentText = etContent.text.toString()
            val reasonId: String
            val isNeedReason: Boolean

            // The reason sent is the adapter's lastItemBean; with no adapter or no selection,
            // reasonId is an empty string and no description is required.
            if (null != adapter?.lastItemBean) {
                reasonId = adapter!!.lastItemBean!!.id.toString()
                isNeedReason = adapter!!.lastItemBean!!.is_need == 1
            } else {
                reasonId = ""
                isNeedReason = false
            }

            // Only reasons with is_need == 1 require text; an empty description shows a toast and
            // returns without sending the request.
            if (isNeedReason) {
                if (contentText.isEmpty()) {
                    CustomToast.makeText("举报描述（必填）", 1000)
                    return@clickWithTrigger
                }
            }

            SyncDataHelper.instance.addReportInformation(
                objId,
                objType,
                reasonId,
                contentText,
                object : ResponseStatus<PlatformReportResultBean> {
                    override fun onSuccess(result: String, data: PlatformReportResultBean) {
                        CustomToast.makeText("举报成功", 1000)
                    }

                    override fun onFailure(errorInfo: String) {
                        CustomToast.makeText("举报失败", 1000)
                    }

                })
            // The dialog is dismissed right after the request is started, without waiting for its
            // response.
            dismiss()
        }

        // The reason list arrives in this dialog's own onSuccess or onFailure.
        SyncDataHelper.instance.getReportReason(this)

        etContent.setText("")

        handleReportStatus()
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * The first response creates the adapter and routes item clicks back here; later responses
     * replace its data with setNewData. A null or empty report list, or a null context, leaves the
     * grid unchanged.
     */
    override fun onSuccess(result: String, data: PlatformReportReasonListBean) {
        if (!data.report.isNullOrEmpty() && context != null) {
            if (adapter == null) {
                adapter =
                    ReportReasonAdapter(context!!, data.report!!, R.layout.adapter_report_reason)
                adapter?.itemCallbackListener = this
                rvReason.adapter = adapter
            } else {
                adapter!!.setNewData(data.report!!)
            }
        }
    }

    /**
     * A failed load is ignored, so the grid stays empty and the button stays disabled because no
     * reason can be chosen.
     */
    override fun onFailure(errorInfo: String) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        // For example, typing "abc" sets textCount to 3, enables a required reason's button and
        // shows the label "3/200".
        textCount = etContent.text.toString().length
        handleReportStatus()
        tvTextCount.text = createSpannable()
    }

    /**
     * 根据所选举报理由和描述字数更新提交按钮的可点击状态
     */
    private fun handleReportStatus() {
        // A disabled button is shown at 0.32 alpha. Three cases: no selection is disabled, a
        // required reason is enabled only when textCount > 0, and an optional reason is always
        // enabled.
        if (null == adapter?.lastItemBean) {
            tvReport.isClickable = false
            tvReport.alpha = 0.32f
        } else {
            if (adapter!!.lastItemBean!!.is_need == 1) {
                if (textCount > 0) {
                    tvReport.isClickable = true
                    tvReport.alpha = 1f
                } else {
                    tvReport.isClickable = false
                    tvReport.alpha = 0.32f
                }
            } else {
                tvReport.isClickable = true
                tvReport.alpha = 1f
            }
        }
    }

    /**
     * Builds the "count/200" label and colors only the count digits. For textCount 15 the text is
     * "15/200", and the span covers indices 0 to 2 in the darker color; at 0 it uses the lighter
     * color. MAX_TEXT_COUNT appears only in this label.
     */
    private fun createSpannable(): SpannableStringBuilder {
        val ss = SpannableStringBuilder()
        ss.append(textCount.toString())
        ss.append("/$MAX_TEXT_COUNT")
        ss.setSpan(
            if (textCount == 0) {
                ForegroundColorSpan(color4d000000)
            } else {
                ForegroundColorSpan(colorCc000000)
            }, 0, textCount.toString().length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return ss
    }

    /**
     * Called by the adapter after a reason is tapped. The description label shows the optional or
     * required marker according to is_need, or the plain label when the item is no longer
     * selected. The button state is then recomputed.
     */
    override fun itemClickCallback(itemBean: PlatformReportReasonBean) {
        if (itemBean.isSelected) {
            if (itemBean.is_need == 0) {
                tvReportReasonDescription.text = "举报描述（选填）"
            } else {
                tvReportReasonDescription.text = "举报描述（必填）"
            }
        } else {
            tvReportReasonDescription.text = "举报描述"
        }
        handleReportStatus()
    }

    /**
     * This and the three overrides below only add FragmentTrackHelper calls after the framework
     * behavior.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    companion object {

        /**
         * Upper bound shown in the counter label.
         */
        private const val MAX_TEXT_COUNT = 200
    }
}
