/*
 * Shows a centered dialog that the user cannot cancel, offering two buttons: switch to SMS-code
 * login, or dismiss. The code-login button closes the dialog and relabels a text view in the host
 * LoginKActivity. It then replaces the loginFragment container with a LoginCodeFragment that
 * carries the isFromStartLogin flag read from the activity's intent. The remaining lifecycle
 * overrides forward pause, resume, visibility and view-creation events to FragmentTrackHelper.
 */
package com.melrinia.kylogin.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.dorlerio.kmf.kmfUtils.click
import com.melrinia.kylogin.R
import com.melrinia.kylogin.ui.fragment.LoginCodeFragment
import com.melrinia.kylogin.ui.login.LoginKActivity
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper

class LoginPwdErrorDialog : DialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the full-screen style is already in place when the dialog
        // is created.
        setStyle(STYLE_NORMAL, R.style.DialogFullScreen)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Back press and outside touches are ignored, so only the two buttons close the dialog.
        dialog!!.setCancelable(false)
        dialog!!.setCanceledOnTouchOutside(false)
        // The flag is read once per view creation, and activity!! throws if the dialog is not
        // attached.
        val isFromStartLogin: Boolean =
            activity!!.intent.getBooleanExtra(LoginKActivity.IS_FROM_START_LOGIN, false)
        val view = inflater.inflate(R.layout.login_password_error_dialog, container, false)

        // 验证码登录
        view.findViewById<Button>(R.id.loginErrorCodeBtn)
            .click {
                dismiss()
                val bundle = Bundle()
                (activity as LoginKActivity).findViewById<TextView>(R.id.loginRegistorcodeAndPassword).text =
                    "密码登录"
                // This key must match the one LoginCodeFragment.initView reads with
                // requireArguments, which throws if no arguments were set.
                bundle.putBoolean("isFromStartLogin", isFromStartLogin)
                // If fragmentManager is null, no fragment is replaced, but the dialog is still
                // dismissed and the label is still changed.
                val transaction = fragmentManager?.beginTransaction()
                transaction?.replace(R.id.loginFragment, LoginCodeFragment()
                    .apply {
                        arguments = bundle
                    })
                transaction?.commit()
            }
        // 取消
        view.findViewById<TextView>(R.id.loginErrorCancelBtn)
            .click {
                dismiss()
            }
        return view
    }

    override fun onStart() {
        dialog!!.window!!.run {
            val params = this.attributes
            params.gravity = Gravity.CENTER
            // Wrap-content sizing, applied before super.onStart, overrides the full-screen style's
            // window size so the content stays centered.
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            attributes = params
        }
        super.onStart()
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

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

}
