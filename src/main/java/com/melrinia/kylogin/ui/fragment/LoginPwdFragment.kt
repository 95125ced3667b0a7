/*
 * Runs the password login screen: it reads whether it was opened from the start flow, gets a
 * LoginViewModel shared through the host activity, and wires the account and password fields, the
 * treaty checkbox and the login button. Text watchers enable the button only while both fields
 * hold text. A click must pass both the ViewModel's checkbox state and the login service's treaty
 * check before loginByTalSdk runs. Results come back as strings on loginProgressing, where
 * "loginFinish" either opens the home tab or returns RESULT_OK and closes the activity.
 * setListener relies on mLoginViewModel having been set in initView, and the reference is cleared
 * when the view is destroyed.
 */
package com.melrinia.kylogin.ui.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.dorlerio.kmf.kmfUtils.ToastUtil
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kylogin.Constant
import com.melrinia.kylogin.R
import com.melrinia.kylogin.ui.dialog.LoginPwdErrorDialog
import com.melrinia.kylogin.ui.login.LoginThridPartView
import com.melrinia.kylogin.ui.login.LoginViewModel
import com.melrinia.kywidgetlib.util.Helper
import com.daldaza.base.KyBaseFragment
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.garrora.statistics.GAHelper

class LoginPwdFragment : KyBaseFragment() {

    /**
     * Null until initView and again after onDestroyView; several calls use !! on it and throw if
     * it is null at that moment.
     */
    private var mLoginViewModel: LoginViewModel? = null
    /**
     * Read from the arguments in initView; it picks where "loginFinish" leads and is passed on to
     * the third-party view and to loginByTalSdk.
     */
    private var isFromStartLogin = false

    override fun setView(inflater: LayoutInflater, mRootView: FrameLayout?, viewType: Bundle?): View {

        // With attachToRoot true and a non-null mRootView, inflate returns mRootView itself; only
        // when mRootView is null is the layout's own root returned.
        return LayoutInflater.from(context).inflate(R.layout.fragment_login_pwd_layout, mRootView, true)
    }

    override fun initView() {
        // requireArguments throws if the fragment has no arguments bundle; a bundle without the
        // key gives false.
        isFromStartLogin = requireArguments().getBoolean("isFromStartLogin", false)

        requireView().findViewById<LoginThridPartView>(R.id.loginThirdpartLayout).setIsFromStart(isFromStartLogin)

        // Scoped to the activity, so isPrivateChecked, mErrorCount and the LiveData fields are the
        // same instance for anything else taking the ViewModel from this activity.
        mLoginViewModel = ViewModelProvider(requireActivity()).get(LoginViewModel::class.java)
        // The resulting text arrives through treatyTextList, which setListener observes.
        mLoginViewModel?.showTreatyText(requireActivity(), 1)

        // Restores the checkbox from the ViewModel's state instead of the layout's default.
        requireView().findViewById<CheckBox>(R.id.loginTreatyCheckboxPassword).isChecked = mLoginViewModel?.isPrivateChecked!!

        // Starts disabled and grey, the same look showUNameCommitCover(true) gives, until both
        // fields have text.
        requireView().findViewById<TextView>(R.id.loginLoginBtn).isEnabled = false
        requireView().findViewById<TextView>(R.id.loginLoginBtn).setTextColor(Color.parseColor("#FFC8C8C8"))

        val checkTreatyValid = ArouterTurn.getLoginService().checkTreatyValid()
        //未同意 则不展示第三方登录
        if (checkTreatyValid) {
            requireView().findViewById<LoginThridPartView>(R.id.loginThirdpartLayout).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.loginThirdpartLayoutShow).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LoginThridPartView>(R.id.loginThirdpartLayout).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.loginThirdpartLayoutShow).visibility = View.GONE
        }
    }

    override fun initOthers() {
    }

    fun hideSoftInput(){
        // The email field serves only as the anchor view for hiding the keyboard.
        Helper.setSoftInputVisible(requireView().findViewById<EditText>(R.id.loginEmailEdittext), false, 0)
    }

    override fun setListener() {
        mLoginViewModel?.treatyTextList?.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            requireView().findViewById<TextView>(R.id.loginTreatyTextPassword).text = it
            // LinkMovementMethod is needed for clickable spans in the treaty text to react to
            // taps.
            requireView().findViewById<TextView>(R.id.loginTreatyTextPassword).movementMethod = LinkMovementMethod.getInstance()
        })

        requireView().findViewById<TextView>(R.id.loginLoginBtn).clickWithTrigger(500) {
            // Both gates fall back to the same handling: hide the keyboard and show a centred
            // custom toast asking the user to accept the treaty.
            if (mLoginViewModel?.isPrivateChecked!!) {
                if (ArouterTurn.getLoginService().checkTreatyValid()) {
                    onLoginCommitClick()
                    // The dialog appears only when the count is exactly 3 or 4; at 2 or 5 nothing
                    // extra is shown.
                    if (mLoginViewModel?.mErrorCount == 3 || mLoginViewModel?.mErrorCount == 4) { //是否提示用户忘记密码
                        val dialog = LoginPwdErrorDialog()
                        dialog.show(requireFragmentManager(), "")
                    }

                } else {
                    Helper.setSoftInputVisible(requireView().findViewById<EditText>(R.id.loginEmailEdittext), false, 0)
                    // A fresh toast layout is inflated with no parent on every rejected click,
                    // filled in, then handed to ToastUtil.
                    val layout: View = LayoutInflater.from(requireActivity()).inflate(R.layout.kylogin_custom_toast, null)
                    layout.findViewById<TextView>(R.id.loginToastTv).text = "请先勾选同意下方协议"

                    ToastUtil.getInstance().showShortToastCenter(requireActivity(), "请先勾选同意下方协议", layout)
                }
            } else {
                Helper.setSoftInputVisible(requireView().findViewById<EditText>(R.id.loginEmailEdittext), false, 0)
                val layout: View = LayoutInflater.from(requireActivity()).inflate(R.layout.kylogin_custom_toast, null)
                layout.findViewById<TextView>(R.id.loginToastTv).text = "请先勾选同意下方协议"

                ToastUtil.getInstance().showShortToastCenter(requireActivity(), "请先勾选同意下方协议", layout)
            }
        }


        mLoginViewModel?.loginProgressing?.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            // "showProgress" and "hideProgress" are matched on purpose so they do nothing; any
            // other unlisted value is also ignored.
            when (it) {
                "showProgress", "hideProgress" -> {
                }
                "loginFinish" -> {
                    // Opened from the start flow, the home tab is launched; otherwise the caller
                    // receives RESULT_OK. In both cases onViewDestroy runs before the activity
                    // finishes.
                    if (isFromStartLogin) {
                        ArouterTurn.goToHomeTabActivity()
                        mLoginViewModel!!.onViewDestroy()
                        activity?.finish()
                    } else {
                        requireActivity().setResult(Activity.RESULT_OK)
                        mLoginViewModel!!.onViewDestroy()
                        requireActivity().finish()  //登录成功finish
                    }
                }
                "hideSoftInput" -> {
                    Helper.setSoftInputVisible(requireView().findViewById<EditText>(R.id.loginEmailEdittext), false, 0)
                }
            }
        })

        //全局监听隐私勾选
        requireView().findViewById<CheckBox>(R.id.loginTreatyCheckboxPassword).setOnCheckedChangeListener { compoundButton, b ->
            var isChecked = mLoginViewModel?.isPrivateChecked == b
            // The ViewModel is written only when it differs from the new state. Setting the
            // checkbox to the value it already holds does not fire this listener again, so there
            // is no loop.
            if (!isChecked) {
                mLoginViewModel?.isPrivateChecked = b
                requireView().findViewById<CheckBox>(R.id.loginTreatyCheckboxPassword).isChecked = mLoginViewModel?.isPrivateChecked!!
            }
            if (mLoginViewModel?.isPrivateChecked!!) {
                requireView().findViewById<LoginThridPartView>(R.id.loginThirdpartLayout).setmIsCheck(true)
                val checkTreatyValid = ArouterTurn.getLoginService().checkTreatyValid()
                if (!checkTreatyValid) {//如果未同意 加载相关TalAcc服务
                    // Seconds since the epoch; the local and server treaty times both get this
                    // device time, and the SDK is started only while the treaty is not yet valid.
                    val current = System.currentTimeMillis() / 1000
                    ArouterTurn.getLoginService().setTreatyLocalTime(current)
                    ArouterTurn.getLoginService().setTreatyServerTime(current)
                    ArouterTurn.getLoginService().initTalAccSdk()
                }
            } else {
                requireView().findViewById<LoginThridPartView>(R.id.loginThirdpartLayout).setmIsCheck(false)
            }
            // Tracked by hand because the change arrives through a listener rather than a plain
            // click.
            SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton)
        }

        requireView().findViewById<EditText>(R.id.loginEmailEdittext).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun afterTextChanged(editable: Editable) {
                // True when either field is empty, untrimmed: "a" and "" give true and the button
                // is disabled, while "a" and "b" give false.
                val uNameCommit = (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.loginEmailEdittext).text.toString())
                        || TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.loginPasswordEdittext).text.toString()))
                showUNameCommitCover(uNameCommit)

            }
        })

        requireView().findViewById<EditText>(R.id.loginPasswordEdittext).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}


            override fun afterTextChanged(editable: Editable) {
                // Same check as the email watcher, so the button state is right whichever field
                // changes last.
                val uNameCommit = (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.loginEmailEdittext).text.toString())
                        || TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.loginPasswordEdittext).text.toString()))
                showUNameCommitCover(uNameCommit)

            }
        })

        requireView().findViewById<TextView>(R.id.loginForgetPasswordTv).clickWithTrigger {
                //忘记密码统计事件


            ArouterTurn.getAppService().analysisUrl(activity, Constant().INTERFACE_URL_RESET_PASSWORD)

            // Sent after the reset-password URL has been handed to the app service.
            GAHelper.sendEvent(GAHelper.ga_event_category_user, GAHelper.ga_event_action_user_login, "forget_pwd")

        }

        //密码可见模式
        requireView().findViewById<CheckBox>(R.id.loginPasswordShow).setOnCheckedChangeListener { compoundButton, show ->
            requireView().findViewById<EditText>(R.id.loginPasswordEdittext).transformationMethod = if (!show) {
                //隐藏密码
                PasswordTransformationMethod.getInstance()
            } else {
                //显示密码
                HideReturnsTransformationMethod.getInstance()
            }
            // Puts the caret back at the end of the password after the display mode changes.
            requireView().findViewById<EditText>(R.id.loginPasswordEdittext).setSelection(requireView().findViewById<EditText>(R.id.loginPasswordEdittext).text.length)
            SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton)
        }
    }

    /**
     * true means at least one field is empty, giving grey text and a disabled button; false gives
     * white text and an enabled button.
     */
    fun showUNameCommitCover(unameCommitCover: Boolean) {
        if (!unameCommitCover) { // 输入不为空
            requireView().findViewById<TextView>(R.id.loginLoginBtn).setTextColor(Color.parseColor("#FFFFFFFF"))
        } else { // 输入为空
            requireView().findViewById<TextView>(R.id.loginLoginBtn).setTextColor(Color.parseColor("#FFC8C8C8"))
        }
        requireView().findViewById<TextView>(R.id.loginLoginBtn).isEnabled = !unameCommitCover

    }

    fun showProgress() {
        // statusTip comes from KyBaseFragment.
        statusTip.showProgress()
    }

    fun hideProgress() {
        statusTip.hideProgress()
    }

    private fun onLoginCommitClick() {
        GAHelper.sendEvent(GAHelper.ga_event_category_user, GAHelper.ga_event_action_user_login, "commit_pwd")

        Helper.setSoftInputVisible(requireView().findViewById<EditText>(R.id.loginEmailEdittext), false, 0)
        // Both values are trimmed, so a field of only spaces passes the text watchers but ends up
        // empty here.
        val uname = requireView().findViewById<EditText>(R.id.loginEmailEdittext).text.toString().trim()
        val upwd = requireView().findViewById<EditText>(R.id.loginPasswordEdittext).text.toString().trim()

        // Either value empty shows info_login_not_null and stops before loginByTalSdk.
        if (TextUtils.isEmpty(uname) || TextUtils.isEmpty(upwd)) {
            toast(getString(R.string.info_login_not_null))
            return
        }

        if (TextUtils.isEmpty(uname)) {
            toast(requireActivity().getString(R.string.info_validate_email_uname))
            return
        }
        if (TextUtils.isEmpty(upwd)) {
            toast(requireActivity().getString(R.string.info_account_bind_fail_pwd))
            return
        }
        // The trimmed name and password are passed on along with the activity and the start-flow
        // flag.
        mLoginViewModel!!.loginByTalSdk(uname, upwd, requireActivity(), isFromStartLogin)

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only delegates to the base class; no request codes are handled here.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped here so nothing keeps the ViewModel through this fragment after its view is
        // gone; any later !! use throws.
        mLoginViewModel = null
    }
}
