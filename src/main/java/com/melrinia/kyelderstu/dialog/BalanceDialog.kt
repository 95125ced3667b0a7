/*
 * Shows an insufficient-balance dialog that tells the user how many beans the action costs and
 * what their balance is, and offers to buy more or cancel. newInstance stores three Ints as
 * arguments and onCreate sets the theme. onCreateView centers the window and inflates the
 * error-tip layout, and onViewCreated reads the arguments back into the message and wires both
 * buttons. Lifecycle overrides forward events to the analytics helper.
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
 * @des 余额不足弹窗
 */
class BalanceDialog : DialogFragment() {

    companion object {
        fun newInstance(is_enough: Int, cur_balance: Int, cost_bean_amount: Int): BalanceDialog {
            val args = Bundle()
            args.putInt("is_enough", is_enough)
            args.putInt("cur_balance", cur_balance)
            args.putInt("cost_bean_amount", cost_bean_amount)
            val fragment = BalanceDialog()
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
        // A tap outside the window cancels the dialog, with the same result as the cancel button.
        dialog!!.setCanceledOnTouchOutside(true)
        val window = dialog!!.window
        val params = window?.attributes

        params?.gravity = Gravity.CENTER
        dialog!!.window?.attributes = params
        // Only gravity is set, so width and height stay whatever the theme gives the window. With
        // a null container the attach flag has no effect, and the inflated view itself is
        // returned.
        return inflater.inflate(R.layout.dialog_error_tip, container, true)
    }

    var viewModel: ElderStudentViewModel? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = activity?.run {
            ViewModelProviders.of(this).get(ElderStudentViewModel::class.java)
        }
        val isEnough = arguments?.getInt("is_enough") ?: 0
        // Missing arguments fall back to 0, so a dialog built without newInstance shows 0 for both
        // amounts.
        val curBalance = arguments?.getInt("cur_balance") ?: 0
        val costBeanAmount = arguments?.getInt("cost_bean_amount") ?: 0
        // With costBeanAmount 30 and curBalance 10, the message says the action needs 30 beans
        // with a balance of 10, and asks the user to go buy beans.
        view.findViewById<TextView>(R.id.tvContent).text = "当前操作需使用${costBeanAmount}研豆（余额：${curBalance}研豆），请前往购买研豆"
        view.findViewById<TextView>(R.id.tvBuy).clickWithTrigger {
            // BaseAppKeyService.isTest() picks the test or production purchase page. The page is
            // handed to ArouterTurn.goQzWebViewActivityHideShare, and only then is the dialog
            // dismissed.
            val url = if (BaseAppKeyService.isTest()) "https://test-activity.edu-app.example/seniorh5/pea_mall" else "https://activity.edu-app.example/seniorh5/pea_mall"
            ArouterTurn.goQzWebViewActivityHideShare(url)
            dismiss()
        }
        view.findViewById<TextView>(R.id.tvCancel).clickWithTrigger {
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
