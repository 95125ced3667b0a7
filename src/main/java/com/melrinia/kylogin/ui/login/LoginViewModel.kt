/*
 * Drives the login screen's account flows. Password login, SMS-code login and verification-code
 * requests all go through TalAccApiFactory, and the SDK's TokenResp code is then exchanged with
 * the app server by an HTTP post. On a valid server reply, the returned taltoken is written back
 * to the SDK session, the user is stored in LoginManager, an OnLoginChangedEvent is posted, and
 * loginFinish routes to any missing-profile page. The screen learns of progress and completion
 * through string commands on loginProgressing, of SMS errors through talAccErrorList, and of the
 * agreement text through treatyTextList. HTTP work posted here is tagged with the class's simple
 * name, so onViewDestroy can cancel it.
 */
package com.melrinia.kylogin.ui.login

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.util.Log
import android.widget.Toast

import androidx.collection.SimpleArrayMap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.dorlerio.kmf.kmfUtils.ToastUtil
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent
import com.melrinia.kylogin.Constant
import com.melrinia.kylogin.LoginManager
import com.melrinia.kylogin.R
import com.melrinia.kylogin.model.UserBasicInfoModel
import com.melrinia.kylogin.model.httpinterface.LoginResponse
import com.melrinia.kylogin.utils.ByteDanceAnalysis
import com.melrinia.kylogin.utils.Utility
import com.melrinia.kywidgetlib.CustomToast
import com.melrinia.kywidgetlib.util.TimeUtil
import com.daldaza.BaseApplication
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.garrora.melrinia.okhttp.http.BaseHttpClient
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener
import com.garrora.statistics.GAHelper
import com.garrora.user.fusion.entity.TalAccErrorMsg
import com.garrora.user.fusion.entity.TalAccReq.LoginByCodeReq
import com.garrora.user.fusion.entity.TalAccReq.LoginByPwdReq
import com.garrora.user.fusion.entity.TalAccReq.SendSmsCodeReq
import com.garrora.user.fusion.entity.TalAccResp.StringResp
import com.garrora.user.fusion.entity.TalAccResp.TokenResp
import com.garrora.user.fusion.http.TalAccApiCallBack
import com.garrora.user.fusion.manager.TalAccApiFactory

import org.greenrobot.eventbus.EventBus

class LoginViewModel : ViewModel() {

    private var isFromStartLogin: Boolean = false
    /**
     * Carries command strings rather than data: "showProgress" and "hideProgress" around requests,
     * "hideSoftInput" after a successful login, and "loginFinish" once loginFinish finds no
     * profile gap.
     */
    var loginProgressing: MutableLiveData<String> = MutableLiveData()
    var isPrivateChecked: Boolean = false
    var treatyTextList: MutableLiveData<CharSequence> = MutableLiveData()
    /**
     * Filled only by onRequestCode's error callback, so SMS-code errors reach the observer instead
     * of a toast.
     */
    var talAccErrorList: MutableLiveData<TalAccErrorMsg> = MutableLiveData()
    /**
     * Incremented on each failed password login; nothing in this class resets or reads it.
     */
    var mErrorCount = 0
    private var mIsShowPwdDetail = false

    /**
     * Prepended as-is to the username in loginByTalSdk to form the account sent to the SDK.
     */
    private var UNAME_PREFIX = ""


    /**
     * Each link span is set right after its text is appended, so its range is exactly that text.
     * For example, a 5-char prefix followed by a 4-char agreement text gives the span 5..9. With
     * SPAN_INCLUSIVE_EXCLUSIVE, text appended later at a span's end stays outside it, so neither
     * the next link nor the type-0 notice becomes part of the earlier link. Only type 0 appends
     * the notice. Assigning treatyTextList.value needs the main thread, as LiveData requires.
     */
    fun showTreatyText(activity: Activity, type: Int) {
        val builder = SpannableStringBuilder(activity.getString(R.string.melrinia_treaty_prefix_text))
        builder.append(activity.getString(R.string.melrinia_treaty_tip_usertreaty))
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // During a fast double click the click is still reported to
                // SensorsDataAutoTrackHelper, but the navigation is skipped; the privacy link
                // behaves the same way.
                if (TimeUtil.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget)
                    return
                }
                ArouterTurn.goToUserTreatyExternal(activity)
                SensorsDataAutoTrackHelper.trackViewOnClick(widget)
            }

            // Replaces the default link look, so the link draws underlined in the given color
            // instead of the theme's link color.
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = true
                ds.color = Color.parseColor("#FFFFFFFF")
            }
        }, builder.length - activity.getString(R.string.melrinia_treaty_tip_usertreaty).length, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        builder.append(activity.getString(R.string.melrinia_treaty_tip_secrettreaty))
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                if (TimeUtil.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget)
                    return
                }
                ArouterTurn.goToSecretTreatyExternal(activity)
                SensorsDataAutoTrackHelper.trackViewOnClick(widget)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = true
                ds.color = Color.parseColor("#FFFFFFFF")
            }

        }, builder.length - activity.getString(R.string.melrinia_treaty_tip_secrettreaty).length, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // The privacy link also gets an UnderlineSpan over the same range as its ClickableSpan;
        // the agreement link does not.
        builder.setSpan(UnderlineSpan(), builder.length - activity.getString(R.string.melrinia_treaty_tip_secrettreaty).length, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        if (type == 0)
            builder.append("，新用户登录后将自动创建账号")
        treatyTextList.value = builder
    }

    /**
     * 清空当前ViewModel发起的所有网络请求
     */
    fun onViewDestroy() {
        // Cancels only requests posted with this class's simple name as tag, as doLogin does; the
        // TalAccApiFactory calls here pass no such tag.
        BaseHttpClient.cancelRequest(null, this.javaClass.simpleName)
    }

    /**
     * 用户名密码登录，使用塔拉sdk
     */
    fun loginByTalSdk(username: String, pwd: String, activity: Activity, isFromStart: Boolean) {
        val loginByPwdReq = LoginByPwdReq()
        loginByPwdReq.account = UNAME_PREFIX + username
        loginByPwdReq.pwd = pwd
        // Progress shows before the SDK call; both callbacks hide it, but only when the activity
        // isn't finishing.
        loginProgressing!!.value = "showProgress"
        TalAccApiFactory.getTalAccRequestApi().loginByPassWord(activity, loginByPwdReq,
            activity.resources.getColor(R.color.blue_01A7FD),
            activity.resources.getDimensionPixelSize(R.dimen.kylogin_tal_sdk_dialog_radius),
            object : TalAccApiCallBack<TokenResp>() {
                override fun onSuccess(tokenResp: TokenResp) {
                    if (activity.isFinishing) return
                    loginProgressing!!.setValue("hideProgress")
                    handleLoginTokenResp(tokenResp, activity, false, isFromStart)
                }

                override fun onError(errorResp: TalAccErrorMsg) {
                    if (activity.isFinishing) return
                    loginProgressing!!.setValue("hideProgress")
                    // Counted only on this password path; onPhoneCommitClick's error path leaves
                    // the count unchanged.
                    mErrorCount++
                    val toastView = LayoutInflater.from(activity).inflate(R.layout.kylogin_custom_toast, null)
                    toastView.findViewById<TextView>(R.id.loginToastTv).text = errorResp.msg
                    ToastUtil.getInstance().showShortToastCenter(activity!!, errorResp.msg, toastView);
                }
            }
        )
    }

    /**
     * 解析塔拉token  请求交换token
     * @param tokenResp 塔拉
     */
    fun handleLoginTokenResp(tokenResp: TokenResp?, activity: Activity, quick: Boolean, isFromStart: Boolean) {
        // Returns silently on a null response or a finishing activity, so no toast appears in
        // those cases.
        if (tokenResp == null) return

        if (activity.isFinishing) return

        // A non-empty code is the only way forward, and doLogin exchanges it with the server.
        // Without a code, the notice message is shown if present, otherwise a generic failure
        // text.
        if (!TextUtils.isEmpty(tokenResp.code)) {
            //交换code获取完整的token 回写给塔拉
            val talCode = tokenResp.code
            doLogin(talCode, activity, quick, isFromStart)
        } else {
            CustomToast.makeText(if (tokenResp.notice != null && !TextUtils.isEmpty(tokenResp.notice.msg)) tokenResp.notice.msg else "登录失败", Toast.LENGTH_LONG)
        }
    }

    /**
     * Posts the SDK code, plus version/OS and common login params, to the login-by-code URL.
     * onStart and onFinish drive the progress commands. Only onSuccess continues, to
     * writeBackTalToken, and only while the activity is alive; isQuickLogin and isLoginEntry pass
     * through unchanged.
     */
    private fun doLogin(talcode: String, activity: Activity, isQuickLogin: Boolean, isLoginEntry: Boolean) {
        val talAddress = Constant().INTERFACE_URL_LOGIN_BYTALCODE
        val params: SimpleArrayMap<String, Any> = SimpleArrayMap<String, Any>()
        params.put("code", talcode)
        Utility.addVersionAndOSInfo(params)
        Utility.addLoginCommonParams(params)
        // This tag is what lets onViewDestroy cancel the post.
        BaseHttpClient.post(this.javaClass.simpleName, talAddress, params, object : HttpLoadListener<LoginResponse>() {
            override fun onStart() {
                loginProgressing.value = "showProgress"
            }

            override fun onFinish() {
                loginProgressing.value = "hideProgress"
            }

            override fun onSuccess(statusCode: Int, t: LoginResponse?) {
                if (activity.isFinishing) return
                writeBackTalToken(t, activity, isQuickLogin, isLoginEntry)
            }
        })
    }

    /**
     * Checks run in order: null response, unparsable state, state 0, then missing res or taltoken.
     * Each failure shows a toast and stops, so the SDK session is touched only when every check
     * passes.
     */
    private fun writeBackTalToken(loginResult: LoginResponse?, activity: Activity, isQuickLogin: Boolean, isLoginEntry: Boolean): Unit {
        if (activity.isFinishing) return
        if (loginResult == null) {
            if (activity.isFinishing) return
            CustomToast.makeText("登录返回数据错误", Toast.LENGTH_SHORT)
            return
        }
        // A null or non-numeric state is reported as bad data. Only 0 is treated as failure; any
        // other value continues to the token check.
        val loginFlag: Int? = loginResult.state?.toIntOrNull()
        if (loginFlag == null) {
            if (activity.isFinishing) return
            CustomToast.makeText("登录返回数据错误", Toast.LENGTH_SHORT)
            return
        }
        if (loginFlag == 0) {
            if (activity.isFinishing) return
            //服务端返回登录失败
            CustomToast.makeText(if (TextUtils.isEmpty(loginResult.errmsg)) "登录失败" + loginResult.errcode else loginResult.errmsg, Toast.LENGTH_SHORT)
            return
        }
        if (loginResult.res == null || TextUtils.isEmpty(loginResult.res.taltoken)) {
            if (activity.isFinishing) return
            CustomToast.makeText("登录返回数据错误", Toast.LENGTH_SHORT)
            return
        }

        //回写给塔拉的token
        val taltoken = loginResult.res.taltoken

        // setModifiedToken's Boolean result decides everything below; on false, the user is not
        // stored and only a toast is shown.
        if (TalAccApiFactory.getTalAccSession().setModifiedToken(taltoken)) {
            //回写到塔拉成功

            //清空明文的token
            loginResult.res.taltoken = "";
            //登录成功后的信息
            LoginManager.addLoginUserType(loginResult.res.uid, "");
            ByteDanceAnalysis.instance.registerAnalysis(loginResult.res, "6")
            // setNowUserInfo ends by calling loginFinish, so profile routing has already run
            // before the treaty and quick-login steps below.
            setNowUserInfo(loginResult.res)

            //如果协议不合法，登录成功需要把协议变为合法，再次启动不弹协议框
            if (!ArouterTurn.getLoginService().checkTreatyValid()){
                Log.i("39航班","协议不合法，登录成功需要把协议变为合法，再次启动不弹协议框")
                // Times are stored in whole seconds (for example, 12,345 ms gives 12), and the
                // same value goes to both the local and the server time.
                val countMillis = System.currentTimeMillis() / 1000;
                ArouterTurn.getLoginService().setTreatyLocalTime(countMillis)
                ArouterTurn.getLoginService().setTreatyServerTime(countMillis)
            }
            // Both calls to handleLoginTokenResp in this class pass false here. Quitting quick
            // login happens only for a quick login, and going home and finishing the activity only
            // when that quick login also came from the login entry.
            if (isQuickLogin) {
                //当前使用的快捷登录，一键登录
                TalAccApiFactory.getTalAccQuickLoginApi().quitQuickLogin()
                if (isLoginEntry) {
                    ArouterTurn.goToHomeTabActivity()
                    activity?.finish()
                }
            }
        } else {
            if (activity.isFinishing) return
            CustomToast.makeText("TALToken写入失败", Toast.LENGTH_SHORT)
        }
    }

    private fun setNowUserInfo(userInfo: UserBasicInfoModel) {
        LoginManager.doUserLogin(userInfo)
        //设置GA上报的用户信息
        GAHelper.setUserDimension()
        // The try/catch keeps a failing setValue (LiveData throws off the main thread) from
        // stopping the event post and the routing below.
        try {
            loginProgressing.setValue("hideSoftInput")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val onLoginChangedEvent = OnLoginChangedEvent()
        onLoginChangedEvent.isLoginChanged = true
        EventBus.getDefault().post(onLoginChangedEvent)
        loginFinish()
    }

    /**
     * Each check reads LoginManager.getUserBasicInfoModel() afresh and returns after the first
     * routing, so at most one completion page opens. Only when no check applies does the screen
     * get "loginFinish".
     */
    fun loginFinish() {
        if (TextUtils.isEmpty(LoginManager.getUserBasicInfoModel().uname)) {
            ArouterTurn.goToPerfectUname("",
                ArouterTurn.getUserInfoService()
                    .getUserHeaderIamgeUrl(LoginManager.getUserBasicInfoModel().uid))
            return
        }
        // A year of "0" counts as missing, just like an empty one.
        if (TextUtils.isEmpty(LoginManager.getUserBasicInfoModel().year) || "0" == LoginManager.getUserBasicInfoModel().year) {
            ArouterTurn.goToPerfectYear("")
            return
        }
        if (LoginManager.getUserBasicInfoModel().has_label == 0) {
            // The preferences file name includes the uid, so each user has their own last-collect
            // time; this class only reads it.
            val sp = BaseApplication.getApplication().getSharedPreferences("melrinia_collect_tag" + LoginManager.getUserBasicInfoModel().uid, Context.MODE_PRIVATE)
            val lastCollectTime = sp.getLong("melrinia_collect_tag_time", 0)
            // A stored 0 (the default when nothing is saved) always routes to the tag page.
            // Otherwise routing happens only when countMillisDay from that time to now exceeds 30,
            // so exactly 30 does not route.
            if (lastCollectTime == 0L || TimeUtil.countMillisDay(lastCollectTime, System.currentTimeMillis()) > 30L) {
                ArouterTurn.goToPerfectTag()
                return
            }
        }
        loginProgressing.value = "loginFinish"
        return
    }


    /**
     * 塔拉sdk授权手机号登录
     */
    fun onPhoneCommitClick(activity: Activity, loginByCodeReq: LoginByCodeReq, isFromStart: Boolean) {
        // Unlike the password path, no progress commands are posted and failures don't touch
        // mErrorCount; a success goes through the same handleLoginTokenResp path.
        TalAccApiFactory.getTalAccRequestApi().loginByCode(activity, loginByCodeReq, activity.resources.getColor(R.color.blue_01A7FD),
            activity.resources.getDimensionPixelSize(R.dimen.kylogin_tal_sdk_dialog_radius), object : TalAccApiCallBack<TokenResp>() {
                override fun onSuccess(tokenResp: TokenResp?) {
                    if (activity.isFinishing) return
                    handleLoginTokenResp(tokenResp, activity, false, isFromStart)
                }

                override fun onError(errorResp: TalAccErrorMsg) {
                    if (activity.isFinishing) return
                    val toastView = LayoutInflater.from(activity).inflate(R.layout.kylogin_custom_toast, null)
                    toastView.findViewById<TextView>(R.id.loginToastTv).text = errorResp.msg
                    ToastUtil.getInstance().showShortToastCenter(activity!!, errorResp.msg, toastView);
                }
            })
    }

    fun onRequestCode(area: String?, phone: String?, activity: Activity) {
        // With an empty or null area or phone, nothing is sent and no feedback is given; these
        // non-empty checks are what make the !! below hold.
        if (!TextUtils.isEmpty(area) && !TextUtils.isEmpty(phone)) {
            val sendSmsCodeReq = SendSmsCodeReq()
            sendSmsCodeReq.phone = phone!!
            sendSmsCodeReq.phone_code = area!!
            sendSmsCodeReq.use = "0"
            TalAccApiFactory.getTalAccRequestApi().sendSmsCodeV2(activity, sendSmsCodeReq,
                object : TalAccApiCallBack<StringResp>() {
                    override fun onSuccess(stringTalResp: StringResp) {
                        if (activity.isFinishing) return
                        //请求验证码成功
                        if (TextUtils.isEmpty(stringTalResp.result)) {
                            Toast.makeText(activity, "验证码已发送", Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(activity, stringTalResp.result, Toast.LENGTH_SHORT).show()
                        }
                    }

                    override fun onError(talAccErrorMsg: TalAccErrorMsg) {
                        if (activity.isFinishing) return
                        //短信验证码错误信息
                        talAccErrorList.value = talAccErrorMsg
                    }
                })
        }
    }
}
