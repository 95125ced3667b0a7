/*
 * Implements the SMS-code login screen on top of an activity-scoped LoginViewModel that it shares
 * with the host activity. initView reads the isFromStartLogin argument, requests the agreement
 * text, and restores the checkbox from the view model. initOthers dereferences mLoginViewModel
 * with !!, so it relies on initView having set it first. Input flows from PhoneNewCodeView, which
 * reports validity and code requests, through the agreement gate into onPhoneCommitClick, which
 * builds a LoginByCodeReq for the view model. The view model answers through LiveData: agreement
 * text, send errors, and loginProgressing commands that hide the keyboard or finish the activity.
 */
package com.melrinia.kylogin.ui.fragment

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.kmfUtils.ToastUtil
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kylogin.R
import com.melrinia.kylogin.ui.login.LoginThridPartView
import com.melrinia.kylogin.ui.login.LoginViewModel
import com.melrinia.kylogin.ui.view.phone.PhoneNewCodeView
import com.melrinia.kylogin.ui.view.phone.PhoneViewListener
import com.melrinia.kywidgetlib.util.Helper
import com.daldaza.base.KyBaseFragment
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.garrora.statistics.GAHelper
import com.garrora.user.fusion.entity.TalAccReq

class LoginCodeFragment : KyBaseFragment() {
    /**
     * Obtained from requireActivity, so the agreement flag and the LiveData outlive this
     * fragment's view; it is nulled in onDestroyView.
     */
    private var mLoginViewModel: LoginViewModel? = null
    /**
     * Decides whether a finished login opens the home tab or returns RESULT_OK to the caller.
     */
    private var isFromStartLogin = false

    override fun setView(inflater: LayoutInflater?, container: FrameLayout?, savedInstanceState: Bundle?): View {
        // Because attachToRoot is true, inflate returns the container itself rather than the
        // layout's root.
        return LayoutInflater.from(context)
            .inflate(R.layout.fragment_login_code_layout, container, true)
    }

    override fun initView() {
        mLoginViewModel = ViewModelProvider(requireActivity()).get(LoginViewModel::class.java)
        isFromStartLogin = requireArguments().getBoolean("isFromStartLogin", false)
        // The resulting text arrives through treatyTextList, which initOthers observes.
        mLoginViewModel?.showTreatyText(requireActivity(), 0)
        // The button starts disabled and grey until onPhoneCodeChange reports valid input.
        requireView().findViewById<Button>(R.id.loginCodeLoginBtn).isEnabled = false
        requireView().findViewById<Button>(R.id.loginCodeLoginBtn).setTextColor(Color.parseColor("#FFC8C8C8"))
        // The checkbox is restored from the view model, so the agreement state carries over when
        // this fragment is recreated.
        requireView().findViewById<CheckBox>(R.id.loginTreatyCheckboxPhone).isChecked = mLoginViewModel!!.isPrivateChecked
    }

    override fun initOthers() {
        requireView().findViewById<Button>(R.id.loginCodeLoginBtn).clickWithTrigger {
            // Even when the button is enabled, login proceeds only after the agreement box is
            // checked; otherwise a centered custom toast asks for it.
            if (!mLoginViewModel!!.isPrivateChecked) {
                val inflate = LayoutInflater.from(activity).inflate(R.layout.kylogin_custom_toast, null)
                val tvToastTv = inflate.findViewById<TextView>(R.id.loginToastTv)
                tvToastTv.text = "请先勾选同意下方协议"
                ToastUtil.getInstance().showShortToastCenter(requireActivity(), "请先勾选同意下方协议", toastLayout = inflate)
            } else {
                onPhoneCommitClick()
            }
        }

        mLoginViewModel?.treatyTextList?.observe(this, {
            requireView().findViewById<TextView>(R.id.loginTreatyTextPhone).text = it
            // LinkMovementMethod makes clickable spans in the agreement text respond to taps.
            requireView().findViewById<TextView>(R.id.loginTreatyTextPhone).movementMethod =
                LinkMovementMethod.getInstance()
        })

        //完全手机验证码登录页面
        requireView().findViewById<PhoneNewCodeView>(R.id.loginCodePhoneCodeView).setPhoneViewListener(object :
            PhoneViewListener {
            override fun onPhoneCodeChange(isValid: Boolean) {
                if (isValid) {
                    // Text turns white for valid input and grey otherwise, and the enabled state
                    // mirrors isValid.
                    requireView().findViewById<Button>(R.id.loginCodeLoginBtn).setTextColor(Color.parseColor("#FFFFFFFF"))
                } else {
                    requireView().findViewById<Button>(R.id.loginCodeLoginBtn).setTextColor(Color.parseColor("#FFC8C8C8"))
                }
                requireView().findViewById<Button>(R.id.loginCodeLoginBtn).isEnabled = isValid
            }

            override fun onRequestPhoneCode(areaCode: String, phoneStr: String) {
                // activity!! throws if the fragment has been detached by the time the view asks
                // for a code.
                mLoginViewModel?.onRequestCode(areaCode, phoneStr, activity!!)
            }

            override fun onRequestFailed() {
                val inflate = LayoutInflater.from(activity).inflate(R.layout.kylogin_custom_toast, null)
                val tvToastTv = inflate.findViewById<TextView>(R.id.loginToastTv)
                // Shows the same agreement prompt text as the login-button gate.
                tvToastTv.text = "请先勾选同意下方协议"
                ToastUtil.getInstance().showShortToastCenter(activity!!, "请先勾选同意下方协议", toastLayout = inflate )
            }

        })

        mLoginViewModel?.talAccErrorList?.observe(this, {
            toast(it.msg)
            if (it != null) {
                // After the message is toasted, the code view is told that sending failed.
                requireView().findViewById<PhoneNewCodeView>(R.id.loginCodePhoneCodeView).onSendCodeError()
            }

        })

        //协议
        requireView().findViewById<CheckBox>(R.id.loginTreatyCheckboxPhone)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                if (mLoginViewModel?.isPrivateChecked == isChecked) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
                    return@setOnCheckedChangeListener
                }
                mLoginViewModel?.isPrivateChecked = isChecked
                requireView().findViewById<CheckBox>(R.id.loginTreatyCheckboxPhone).isChecked =
                    mLoginViewModel!!.isPrivateChecked
                // The flag is mirrored into LoginThridPartView's shared field and into the code
                // view so every login entry point sees the same agreement state.
                LoginThridPartView.mIsCheck = isChecked
                requireView().findViewById<PhoneNewCodeView>(R.id.loginCodePhoneCodeView)
                    .setPrivateChecked(isChecked)
                if (isChecked) {
                    // If the stored agreement is not valid, the current epoch seconds become both
                    // local and server time before the SDK is initialised; for example,
                    // 1,700,000,123,456 ms gives 1,700,000,123.
                    if (!ArouterTurn.getLoginService().checkTreatyValid()) {
                        val localtime = System.currentTimeMillis() / 1000
                        ArouterTurn.getLoginService().setTreatyLocalTime(localtime)
                        ArouterTurn.getLoginService().setTreatyServerTime(localtime)
                        ArouterTurn.getLoginService().initTalAccSdk()
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
            }
        mLoginViewModel?.loginProgressing?.observe(this, {
            // Only "hideSoftInput" and "loginFinish" are handled; any other value is ignored.
            if (it == "hideSoftInput") {
                Helper.setSoftInputVisible(
                    requireView().findViewById<PhoneNewCodeView>(R.id.loginCodePhoneCodeView)
                        .findViewById(R.id.kylogin_phone_input_code), false, 0
                )
            } else if (it == "loginFinish") {
                // Both branches call onViewDestroy before finishing, but only the start-login path
                // opens the home tab; the other path reports RESULT_OK instead.
                if (isFromStartLogin) {
                    ArouterTurn.goToHomeTabActivity()
                    mLoginViewModel!!.onViewDestroy()
                    requireActivity().finish()
                } else {
                    requireActivity().setResult(Activity.RESULT_OK)
                    mLoginViewModel!!.onViewDestroy()
                    requireActivity().finish()
                }
            }
        })
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Any later !! access to the view model from this fragment would throw once it is nulled
        // here.
        mLoginViewModel = null
    }

    override fun setListener() {

    }

    /**
     * 手机验证码的登录尝试
     * */
    private fun onPhoneCommitClick() {
        // The event is sent before validation, so it counts every attempt, including incomplete
        // ones.
        GAHelper.sendEvent(GAHelper.ga_event_category_user, GAHelper.ga_event_action_user_login, "commit_code")
        // If no input info is available, the attempt ends silently without a toast.
        val inputInfo = requireView().findViewById<PhoneNewCodeView>(R.id.loginCodePhoneCodeView).getPhoneInputInfo()
            ?: return
        // Area, phone and code must all be non-empty; otherwise "信息不完整" is toasted and no request
        // is made.
        if (!TextUtils.isEmpty(inputInfo.inputPhone) && !TextUtils.isEmpty(inputInfo.codeinfo)
            && !TextUtils.isEmpty(inputInfo.phoneArea)
        ) {
            val req = TalAccReq.LoginByCodeReq()
            req.phoneCode = inputInfo.phoneArea
            req.phone = inputInfo.inputPhone
            req.code = inputInfo.codeinfo
            // The request maps phoneArea to phoneCode, and isFromStartLogin is passed along with
            // it.
            mLoginViewModel?.onPhoneCommitClick(requireActivity(), req, isFromStartLogin)
        } else {
            toast("信息不完整")
        }
    }

}
