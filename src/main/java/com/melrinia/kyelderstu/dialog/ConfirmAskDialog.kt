/*
 * Shows a confirmation dialog before asking a question: it displays the user's bean balance and,
 * on confirm, opens the question page for the given asked_senior_id. newInstance stores four Ints
 * as arguments and onCreate sets the theme. onCreateView centers the window and inflates the ask
 * layout, and onViewCreated reads the balance and id back and wires the close and confirm
 * controls. Lifecycle overrides forward events to the analytics helper.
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
import androidx.lifecycle.ViewModelProviders
import com.dorlerio.kmf.assemblylibrary.base.BaseAppKeyService
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kyelderstu.R
import com.melrinia.kyelderstu.ui.person.ElderStudentViewModel
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper

/**
 * @des 提问确认弹窗
 */
class ConfirmAskDialog : DialogFragment() {

    companion object {
        /**
         * onViewCreated reads these values back under the same string keys. A key that does not
         * match makes getInt return its default of 0 with no error.
         */
        fun newInstance(is_enough: Int, cur_balance: Int, cost_bean_amount: Int, asked_senior_id: Int): ConfirmAskDialog {
            val args = Bundle()
            args.putInt("is_enough", is_enough)
            args.putInt("cur_balance", cur_balance)
            args.putInt("cost_bean_amount", cost_bean_amount)
            args.putInt("asked_senior_id", asked_senior_id)
            val fragment = ConfirmAskDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.ServiceGroupDialogFullScreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setCanceledOnTouchOutside(true)
        val window = dialog!!.window
        val params = window?.attributes

        params?.gravity = Gravity.CENTER
        dialog!!.window?.attributes = params
        return inflater.inflate(R.layout.dialog_ask_before, container, true)
    }

    var viewModel: ElderStudentViewModel? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = activity?.run {
            ViewModelProviders.of(this).get(ElderStudentViewModel::class.java)
        }
        val isEnough = arguments?.getInt("is_enough") ?: 0
        val curBalance = arguments?.getInt("cur_balance") ?: 0
        val costBeanAmount = arguments?.getInt("cost_bean_amount") ?: 0
        // A missing asked_senior_id defaults to 0, which still builds a page address ending in
        // id=0.
        val askedSeniorId = arguments?.getInt("asked_senior_id") ?: 0

        // The balance text is filled once, from the argument, so it does not change while the
        // dialog is open.
        view.findViewById<TextView>(R.id.tvBalance).text = "你的余额：${curBalance}研豆"

        // llClose is looked up as a plain View, so any view type in the layout can serve as the
        // close control.
        view.findViewById<View>(R.id.llClose).clickWithTrigger {
            dismiss()
        }

        view.findViewById<TextView>(R.id.tvConfirm).clickWithTrigger {
            // %1$s is a positional placeholder for the first argument, so askedSeniorId 42 gives
            // an address ending in ?id=42. isTest() chooses between the test host and the
            // production host.
            val url = if (BaseAppKeyService.isTest()) String.format("https://test-activity.edu-app.example/seniorh5/dynamic/ask-essay?id=%1\$s", askedSeniorId) else String.format("https://activity.edu-app.example/seniorh5/dynamic/ask-essay?id=%1\$s", askedSeniorId)
            // The address goes to ArouterTurn.goQzWebViewActivityHideShare, and then the dialog
            // closes.
            ArouterTurn.goQzWebViewActivityHideShare(url)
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
