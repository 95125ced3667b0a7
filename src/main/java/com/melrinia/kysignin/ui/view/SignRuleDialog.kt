/*
 * Shows the sign-in rules in a bottom sheet that opens at 70% of the screen height and cannot be
 * dragged. The sheet is closed only through its close icon. onCreate sets the sheet theme before
 * onCreateDialog builds the dialog, inflates the layout and fills three text views with
 * bold-prefixed HTML rule texts. Each lifecycle and visibility override calls its superclass first
 * and then reports the event to FragmentTrackHelper.
 */
package com.melrinia.kysignin.ui.view

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dorlerio.kmf.assemblylibrary.utils.AssemblyUtils
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melrinia.kysignin.R
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper

/**
 * 签到规则说明dialog
 *
 */
class SignRuleDialog : BottomSheetDialogFragment() {
    /**
     * Set in onCreateDialog and stays null until then.
     */
    private var dialog: BottomSheetDialog? = null

    private var ivClose: ImageView? = null

    companion object {

        /**
         * Stores both values in the fragment's argument bundle so they survive the fragment being
         * recreated.
         */
        fun newInstance(
            exam_unique: String,
            child_qid: Int
        ): SignRuleDialog {
            val bundle = Bundle()
            val dialog = SignRuleDialog()
            bundle.putString("exam_unique", exam_unique)
            bundle.putInt("child_qid", child_qid)
            dialog.arguments = bundle
            return dialog
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate runs before onCreateDialog, so the custom bottom-sheet theme is already set
        // when the dialog is built.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The superclass of BottomSheetDialogFragment builds a BottomSheetDialog, so this cast
        // holds and the dialog's behavior can be configured below.
        dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        val view = View.inflate(context, R.layout.dialog_sign_rule, null)
        dialog?.setContentView(view)
        // With dragging off, the user cannot swipe the sheet away or change its height.
        dialog?.behavior?.isDraggable = false
        // The value is truncated to whole pixels, so a 2000 px screen gives a peek height of 1400
        // px.
        dialog?.behavior?.peekHeight = (AssemblyUtils.getScreenHeight(context) * 0.7).toInt()

        dialog?.behavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                when {
                    slideOffset == 0f || slideOffset == 1f -> {
                    }
                    slideOffset < -1.0f -> {
                    }
                    slideOffset == -1.0f -> {
                    }
                    else -> {
                    }
                }
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {

            }
        })
        initView(view)
        initData()
        // The field was assigned a few lines above, so the non-null assertion holds here.
        return dialog!!
    }

    fun initView(view: View) {
        ivClose = view.findViewById(R.id.ivClose)

        // The only way out of the sheet, since dragging is disabled.
        ivClose?.clickWithTrigger {
            dismiss()
        }

        val mTv1 = view.findViewById<TextView>(R.id.tv1)
        val mTv2 = view.findViewById<TextView>(R.id.tv2)
        val mTv3 = view.findViewById<TextView>(R.id.tv3)

        // From API 24 (N), fromHtml takes a mode flag, and the legacy mode keeps the older
        // parsing. Both branches set the same three texts: streak reset after a missed day, one
        // check-in per day, and a weekly reward cap.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            mTv1?.text = Html.fromHtml(
                "<b><font color='#333333'>关于断签：</font></b>" +
                    "考研之路，贵在坚持。若不慎中断打卡，连续天数将从第1天重新开始计算，所以要记得每天都来哦！",Html.FROM_HTML_MODE_LEGACY)

            mTv2?.text = Html.fromHtml(
                "<b><font color='#333333'>关于频次：</font></b>" +
                    "每日仅可打卡一次，奖励也只发放一次。",Html.FROM_HTML_MODE_LEGACY)

            mTv3?.text = Html.fromHtml(
                "<b><font color='#333333'>关于上限：</font></b>" +
                    "通过每日打卡，每位用户每周最多可得70研豆的奖励。",Html.FROM_HTML_MODE_LEGACY)
        }else{
            mTv1?.text = Html.fromHtml(
                "<b><font color='#333333'>关于断签：</font></b>" +
                    "考研之路，贵在坚持。若不慎中断打卡，连续天数将从第1天重新开始计算，所以要记得每天都来哦！")

            mTv2?.text = Html.fromHtml(
                "<b><font color='#333333'>关于频次：</font></b>" +
                    "每日仅可打卡一次，奖励也只发放一次。")

            mTv3?.text = Html.fromHtml(
                "<b><font color='#333333'>关于上限：</font></b>" +
                    "通过每日打卡，每位用户每周最多可得70研豆的奖励。")
        }


    }

    fun initData() {
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Reports show and hide changes to the tracking helper after the superclass has handled
        // them.
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        // Reports the pause to the tracking helper, which pairs it with the resume event.
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Gives the tracking helper the view created from the dialog layout.
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Reports changes in visibility to the user that come through this older visibility
        // callback.
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

}
