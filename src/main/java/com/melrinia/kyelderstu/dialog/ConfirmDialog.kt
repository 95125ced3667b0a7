/*
 * Shows a centered, title-less dialog that asks whether to spend an amount to view a post, with
 * the user's balance shown beneath. newInstance packs the four values into the fragment arguments,
 * and onViewCreated reads them back to fill the texts and wire the buttons. The listener is set
 * separately by the caller and receives the post id only when the balance is marked as enough.
 * Each lifecycle override calls super and then forwards its event to FragmentTrackHelper.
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
import com.melrinia.kyelderstu.R
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper

class ConfirmDialog : DialogFragment() {

    companion object {
        /**
         * The values travel through the arguments Bundle, so onViewCreated reads them back by
         * these same four keys, and the keys in both places must stay identical.
         */
        fun newInstance(
            is_enough: Int,
            cur_balance: Int,
            cost_bean_amount: Int,
            main_post_id: Int
        ): ConfirmDialog {
            val bundle = Bundle()
            bundle.putInt("is_enough", is_enough)
            bundle.putInt("cur_balance", cur_balance)
            bundle.putInt("cost_bean_amount", cost_bean_amount)
            bundle.putInt("main_post_id", main_post_id)
            val fragment = ConfirmDialog()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * This is not kept in the arguments. While it is null, confirming with enough balance does
     * nothing and the dialog stays open.
     */
    var listener: onConfirmClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate, before the dialog is built, so the full-screen theme
        // applies to it.
        setStyle(STYLE_NORMAL, R.style.ServiceGroupDialogFullScreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This dereferences dialog with !!, so it relies on the DialogFragment having created its
        // dialog before the view. requestWindowFeature has to come before any content is added.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.window?.attributes?.let {
            it.gravity = Gravity.CENTER
        }
        // Assigning the attributes back to the window is what makes it apply the changed gravity.
        dialog!!.window?.attributes = dialog!!.window?.attributes
        return inflater.inflate(R.layout.dialog_confim_tip, container, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the arguments are missing, is_enough and main_post_id fall back to 0 and both texts
        // show 0, so confirm then only dismisses.
        val is_enough = arguments?.getInt("is_enough") ?: 0
        val cur_balance = arguments?.getInt("cur_balance") ?: "0"
        val cost_bean_amount = arguments?.getInt("cost_bean_amount") ?: "0"
        val main_post_id = arguments?.getInt("main_post_id") ?: 0
        with(view) {
            findViewById<TextView>(R.id.tv1).text = "确认使用${cost_bean_amount}研豆查看？"
            findViewById<TextView>(R.id.tvContent).text = "你的余额：${cur_balance}研豆"
            findViewById<TextView>(R.id.tvConfirm).clickWithTrigger {
                // Only exactly 1 counts as enough. For example, is_enough 1 with main_post_id 42
                // calls orderUnlock(42) and leaves the dialog open, while 0 or any other value
                // just closes it.
                if (is_enough == 1) {
                    listener?.orderUnlock(main_post_id)
                } else {
                    dismiss()
                }
            }
            findViewById<TextView>(R.id.tvCancel).clickWithTrigger {
                dismiss()
            }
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

    /**
     * The caller implements this to unlock the given post. The dialog does not dismiss itself
     * after calling it.
     */
    interface onConfirmClickListener {
        fun orderUnlock(main_post_id: Int)
    }
}
