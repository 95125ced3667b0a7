/*
 * Shows a centered, title-less dialog with a fixed size, and both of its buttons simply close it.
 * newInstance stores four values in the fragment arguments. onViewCreated reads those arguments
 * but displays none of them. Each lifecycle override calls super and then forwards its event to
 * FragmentTrackHelper for tracking.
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

class RejectAnswerDialog : DialogFragment() {

    companion object {
        /**
         * The parameters are stored under fixed keys in the arguments Bundle, so they survive as
         * the fragment's arguments rather than as fields.
         */
        fun newInstance(
            is_enough: Int,
            cur_balance: Int,
            cost_bean_amount: Int,
            asked_senior_id: Int
        ): RejectAnswerDialog {
            val bundle = Bundle()
            bundle.putInt("is_enough", is_enough)
            bundle.putInt("cur_balance", cur_balance)
            bundle.putInt("cost_bean_amount", cost_bean_amount)
            bundle.putInt("asked_senior_id", asked_senior_id)
            val fragment = RejectAnswerDialog()
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.ServiceGroupDialogFullScreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This uses dialog!!, so it depends on the dialog existing by the time the view is
        // created. The title feature is dropped before any content is added.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.window?.attributes?.let {
            it.gravity = Gravity.CENTER
            // The size is given as 335 by 487 and passed through dp2Px, then truncated with toInt,
            // so any fractional pixel is dropped.
            it.width = dp2Px(335F).toInt()
            it.height = dp2Px(487F).toInt()
        }
        // Writing the attributes back is what makes the window apply the new gravity, width and
        // height.
        dialog!!.window?.attributes = dialog!!.window?.attributes
        return inflater.inflate(R.layout.dialog_reject_answer, container, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.getInt("is_enough")
        arguments?.getString("cur_balance")
        arguments?.getString("cost_bean_amount")
        arguments?.getInt("asked_senior_id")
        with(view) {
            // Cancel and confirm both only call dismiss, so confirming triggers no further action
            // from this class.
            findViewById<TextView>(R.id.tvCancel).clickWithTrigger {
                dismiss()
            }
            findViewById<TextView>(R.id.tvConfirm).clickWithTrigger {
                dismiss()
            }
        }
        // Forwarding after the buttons are wired lets the tracking helper see the fully built
        // view.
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
