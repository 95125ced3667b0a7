/*
 * Shows a fixed-size, centered answer notice dialog whose confirm and reject buttons both just
 * close it. newInstance packs four Ints into the arguments. onCreate sets the window style,
 * onCreateView sizes and centers the dialog window and inflates the layout, and onViewCreated
 * wires the two buttons. Each lifecycle override also forwards the event to the analytics tracking
 * helper.
 */
package com.melrinia.kyelderstu.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.kmfUtils.dp2Px
import com.melrinia.kyelderstu.R
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper

/**
 * @des 回答提示弹窗
 */
class AnswerNoticeDialog : DialogFragment() {

    companion object {
        /**
         * The four Int values go into arguments so they survive the fragment being recreated.
         */
        fun newInstance(is_enough: Int, cur_balance: Int, cost_bean_amount: Int,asked_senior_id:Int): AnswerNoticeDialog {
            val args = Bundle()
            args.putInt("is_enough", is_enough)
            args.putInt("cur_balance", cur_balance)
            args.putInt("cost_bean_amount", cost_bean_amount)
            args.putInt("asked_senior_id", asked_senior_id)
            val fragment = AnswerNoticeDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run here, before the Dialog object is built, or the full-screen theme is
        // not applied to it.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.ServiceGroupDialogFullScreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // When the fragment is shown as a dialog, the Dialog already exists by this point, which
        // the !! relies on. The title feature must be requested before the window content is set,
        // and that happens after this method returns.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setCanceledOnTouchOutside(true)
        val window = dialog!!.window
        val params = window?.attributes

        params?.gravity = Gravity.CENTER
        // The fixed dp sizes are converted with dp2Px and truncated by toInt, so a result such as
        // 1004.9 becomes 1004 pixels.
        params?.width = 335f.dp2Px().toInt()
        params?.height = 487f.dp2Px().toInt()
        // Writing the edited attributes back is what makes the window apply the new gravity and
        // size.
        dialog!!.window?.attributes = params
        return inflater.inflate(R.layout.dialog_answer_notice, container, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val isEnough = arguments?.getInt("is_enough") ?: 0
        val curBalance = arguments?.getString("cur_balance") ?: ""
        val costBeanAmount = arguments?.getString("cost_bean_amount") ?: ""
        val askedSeniorId = arguments?.getInt("asked_senior_id") ?: 0

        view.findViewById<TextView>(R.id.tvReject).clickWithTrigger {
            dismiss()
        }

        view.findViewById<TextView>(R.id.tvConfirm).clickWithTrigger {
            dismiss()
        }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
