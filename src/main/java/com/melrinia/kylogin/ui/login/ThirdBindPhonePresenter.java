/*
 * Binds a third-party login account to a phone number and then signs the user in. The view calls
 * setInitParams first, to store the platform's name, icon, open id, type, token and expiry, and
 * then onStart, which reads the stored type. A commit sends the phone code to the account API,
 * which returns a one-time code. That code is posted to the login URL for a token, and the token
 * is written into the account session. The platform fields are then posted to the bind URL. A
 * failed bind logs the user out; a successful one finishes the login and routes to profile
 * completion if needed.
 */
package com.melrinia.kylogin.ui.login;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.collection.SimpleArrayMap;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.model.UserThirdPartLoginPlatfromEnum;
import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent;
import com.melrinia.kylogin.Constant;
import com.melrinia.kylogin.LoginManager;
import com.melrinia.kylogin.R;
import com.melrinia.kylogin.model.LoginPerfectExitEvent;
import com.melrinia.kylogin.model.UserBasicInfoModel;
import com.melrinia.kylogin.model.httpinterface.InterfaceResponseBase;
import com.melrinia.kylogin.model.httpinterface.LoginResponse;
import com.melrinia.kylogin.ui.view.phone.PhoneInputInfo;
import com.melrinia.kylogin.utils.ByteDanceAnalysis;
import com.melrinia.kylogin.utils.Utility;
import com.melrinia.kywidgetlib.CustomToast;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;
import com.garrora.statistics.GAHelper;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccReq;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.manager.TalAccApiFactory;

import org.greenrobot.eventbus.EventBus;

public class ThirdBindPhonePresenter implements ThirdBindPhoneConstract.Presenter {
    private ThirdBindPhoneConstract.View mView ;
    private String mPlatName;
    private String mPlatIcon;
    private String mPlatOpenID;
    private String mPlatType;
    private String mPlatToken;
    private String mPlatLable = "";
    private String mPlatExpTime;
    /**
     * Null until onStart resolves mPlatType; getEnumType may also leave it null for an
     * unrecognized type string.
     */
    UserThirdPartLoginPlatfromEnum mTypeEnum = null;
    ThirdBindPhonePresenter(ThirdBindPhoneConstract.View view){
        this.mView = view;
    }

    @Override
    public void onStart() {
        // Depends on setInitParams having stored mPlatType; calling onStart first would look up a
        // null type.
        mTypeEnum = UserThirdPartLoginPlatfromEnum.getEnumType(mPlatType);
        if(mTypeEnum != null)
        {
            String platName = "";
            // Only WX, QQ and SINA set a label; other types keep mPlatLable as "" and send a
            // screen name with an empty platform part.
            switch (mTypeEnum){
                case WX:
                    mPlatLable = "weixin";
                    platName = "微信";
                    break;
                case QQ:
                    mPlatLable = "qq";
                    platName = "QQ";
                    break;
                case SINA:
                    mPlatLable = "weibo";
                    platName = "微博";
                    break;
                default:
                    break;
            }
            // Sends the screen view only when the type resolved, so an unknown type sends no view
            // at all.
            GAHelper.sendView(GAHelper.ga_view_usercenter+GAHelper.ga_screen_separator+"第三方登录"+GAHelper.ga_screen_separator+platName);
        }
    }

    @Override
    public boolean setInitParams(String name, String icon, String openId, String platType, String platToken, String platExpTime) {
        this.mPlatName = name;
        this.mPlatIcon = icon;
        this.mPlatOpenID = openId;
        this.mPlatType = platType;
        this.mPlatToken = platToken;
        this.mPlatExpTime = platExpTime;
        // All fields are stored before validation, so a false return still leaves them set. Icon,
        // token and expiry may be empty; only name, open id and type are required.
        if(TextUtils.isEmpty(name)
                ||TextUtils.isEmpty(mPlatOpenID)
                ||TextUtils.isEmpty(mPlatType)){
            return  false;
        }
        return true;
    }

    @Override
    public void onInputChange(boolean isComplete) {
        // The cover over the commit button is shown while input is incomplete and hidden once it
        // is complete.
        mView.setCommitCoverShow(!isComplete);
    }

    @Override
    public void onRequestCode(String phoneArea, String inputPhone) {
        if(TextUtils.isEmpty(phoneArea)
                ||TextUtils.isEmpty(inputPhone)){
            mView.showToastTip("参数错误");
        }else {
            doRequestPhoneCode(phoneArea,inputPhone);
        }
    }

    @Override
    public void onCommitClick() {
        GAHelper.sendEvent(GAHelper.ga_event_category_user, GAHelper.ga_event_action_user_thirdbindphone, "commit");
        try {
            mView.hideSoftInput();
        } catch (Exception e) {
            e.printStackTrace();
        }

        doLogin();
    }

    @Override
    public void onBackPress() {
        GAHelper.sendEvent(GAHelper.ga_event_category_user, GAHelper.ga_event_action_user_thirdbindphone, "back");
        mView.finishView();
    }

    @Override
    public void onViewDestory() {

    }

    private void doRequestPhoneCode(String phoneArea,String inputPhone){
        if(TextUtils.isEmpty(phoneArea)
                ||TextUtils.isEmpty(inputPhone)){

        }else {
            TalAccReq.SendSmsCodeReq param = new TalAccReq.SendSmsCodeReq();
            param.phone = inputPhone;
            param.phone_code = phoneArea;
            param.use = "0";
            // The use value "0" is sent as given. On success the server's result text is toasted;
            // the countdown keeps running.
            TalAccApiFactory.getTalAccRequestApi().sendSmsCodeV2(mView.getNowActivity(), param, new TalAccApiCallBack<TalAccResp.StringResp>() {
                @Override
                public void onSuccess(TalAccResp.StringResp response) {
                    // Callbacks can arrive after the screen is gone, so every response first
                    // checks isViewValid before touching the view.
                    if (!mView.isViewValid()) {
                        return ;
                    }
                    mView.showToastTip(response.result);
                }

                @Override
                public void onError(TalAccErrorMsg resp) {
                    if (!mView.isViewValid()) {
                        return ;
                    }
                    mView.showToastTip(resp.getMsg());
                    // Stopping the countdown on error lets the user request a new code right away.
                    mView.stopPhoneCountDown();
                }
            });
        }
    }

    private void doLogin(){
        // A null input info aborts silently, while missing fields show a toast, so only the second
        // case gives the user feedback.
        PhoneInputInfo inputInfo = mView.getPhoneInputInfo();
        if(inputInfo == null){
            return ;
        }
        if(TextUtils.isEmpty(inputInfo.inputPhone)
                ||TextUtils.isEmpty(inputInfo.codeinfo)
                ||TextUtils.isEmpty(inputInfo.phoneArea)){
            mView.showToastTip("信息不完整");
        }else {
            // Progress is hidden only inside the callbacks and only while the view is valid, so a
            // closed screen never has it hidden here.
            mView.showProgress();
            TalAccReq.LoginByCodeReq loginReq = new TalAccReq.LoginByCodeReq();
            loginReq.phoneCode = inputInfo.phoneArea;
            loginReq.phone = inputInfo.inputPhone;
            loginReq.code = inputInfo.codeinfo;
            // The color and pixel size are read from the activity's resources and passed as
            // styling arguments of the login call.
            TalAccApiFactory.getTalAccRequestApi()
                    .loginByCode(mView.getNowActivity(), loginReq,
                            mView.getNowActivity().getResources().getColor(R.color.blue_01A7FD), mView.getNowActivity().getResources().getDimensionPixelSize(R.dimen.kylogin_tal_sdk_dialog_radius)
                            , new TalAccApiCallBack<TalAccResp.TokenResp>() {
                                @Override
                                public void onSuccess(TalAccResp.TokenResp response) {
                                    if (!mView.isViewValid()) {
                                        return ;
                                    }
                                    mView.hideProgress();
                                    handleLoginTokenResp(response);
                                }

                                @Override
                                public void onError(TalAccErrorMsg resp) {
                                    if (!mView.isViewValid()) {
                                        return ;
                                    }
                                    mView.hideProgress();
                                    // Uses CustomToast instead of mView.showToastTip, so this
                                    // message does not depend on the view's own toast method.
                                    CustomToast.makeText(resp.getMsg(), Toast.LENGTH_LONG);
                                }
                            });
        }

    }

    private void handleLoginTokenResp(TalAccResp.TokenResp response){
        if(response == null){
            return ;
        }
        // An empty code means the account call did not produce a login; the server notice text is
        // preferred over the generic failure message when present.
        if(TextUtils.isEmpty(response.code)){
            String msg = "登录失败";
            if(response.notice != null && !TextUtils.isEmpty(response.notice.msg)){
                msg = response.notice.msg;
            }
            CustomToast.makeText(msg, Toast.LENGTH_LONG);
        }else {
            doCodeLogin(response.code);
        }
    }

    private void doCodeLogin(String talcode){
        // A new Constant instance is created only to read the URL field; doBindUser does the same
        // for the bind URL.
        Constant constant = new Constant();
        String url = constant.INTERFACE_URL_LOGIN_BYTALCODE;
        SimpleArrayMap<String, Object> post_param = new SimpleArrayMap<>();
        post_param.put("code", talcode);
        // After the one-time code, the helpers add version, OS and common login parameters to the
        // same map before posting.
        Utility.addVersionAndOSInfo(post_param);
        Utility.addLoginCommonParams(post_param);
        // The class's simple name is passed as the first argument of each post; progress is tied
        // to the listener's onStart and onFinish instead of the caller.
        BaseHttpClient.post(getClass().getSimpleName(), url, post_param,
                new HttpLoadListener<LoginResponse>() {
                    @Override
                    public void onStart() {
                        mView.showProgress();
                    }

                    @Override
                    public void onFinish() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onSuccess(int statusCode, LoginResponse loginResult) {
                        if (!mView.isViewValid()) {
                            return ;
                        }
                        writeBackTalToken(loginResult);
                    }
                }
        );
    }

    private void writeBackTalToken(LoginResponse response){
        // The validity check repeats here because this method also works as a standalone step
        // after the HTTP callback.
        if (!mView.isViewValid()) {
            return ;
        }
        if (response == null) {
            mView.showToastTip("登录返回数据错误");
            return ;
        }
        // A null or non-numeric state is reported as bad data; only state 0 counts as
        // failure, and any other number goes on.
        int state;
        try {
            state = Integer.parseInt(response.state);
        } catch (NumberFormatException e) {
            mView.showToastTip("登录返回数据错误");
            return ;
        }
        // For example, state "0" with an empty errmsg and errcode 5 shows the failure text
        // followed by 5; state "1" falls through to the token check.
        if (state == 0) {
            String errMsg = "";
            if (TextUtils.isEmpty(response.errmsg)) {
                errMsg = "登录失败" + response.errcode;
            } else {
                errMsg = response.errmsg;
            }
            mView.showToastTip(errMsg);
            return ;
        }
        if (response.res == null || TextUtils.isEmpty(response.res.taltoken)) {
            mView.showToastTip("登录返回数据错误");
            return ;
        }
        // The session must accept the token before binding; if setModifiedToken returns false the
        // flow stops and nothing is bound.
        boolean isTokenWriten = TalAccApiFactory.getTalAccSession().setModifiedToken(response.res.taltoken);
        if (isTokenWriten) {
            // The token is blanked once stored, so the user model passed on to binding and
            // LoginManager no longer carries it.
            response.res.taltoken = "";
           doBindUser(response.res);
        } else {
            mView.showToastTip("TALToken写入失败");
            return ;
        }
    }

    /**
     * Sends the platform values saved by setInitParams; empty icon, token or expiry are posted as
     * they are.
     */
    private void doBindUser(final UserBasicInfoModel userInfo){
        Constant constant = new Constant();
        String url = constant.INTERFACE_URL_POST_THIRDBIND;
        SimpleArrayMap<String, Object> post_param = new SimpleArrayMap<>();
        post_param.put("opentoken", mPlatToken);
        post_param.put("openexptime", mPlatExpTime);
        post_param.put("openid", mPlatOpenID);
        post_param.put("openuname", mPlatName);
        post_param.put("openpic", mPlatIcon);
        post_param.put("opentype", mPlatType);
        BaseHttpClient.post(getClass().getSimpleName(), url, post_param,
                new HttpLoadListener<InterfaceResponseBase>() {
                    @Override
                    public void onStart() {
                        mView.showProgress();
                    }

                    @Override
                    public void onFinish() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onFailure(String statusCode, String error) {
                         // A network failure at this stage logs the user out, because the session
                         // token was already written by the previous step.
                         clearLoginOnError();
                    }

                    @Override
                    public void onSuccess(int statusCode, InterfaceResponseBase res) {
                        // An invalid view is handled like a missing response: both log out instead
                        // of finishing the login for a screen that is gone.
                        if (!mView.isViewValid() || res == null) {
                            clearLoginOnError();
                        } else {
                            // State is compared as the string "0" here, unlike writeBackTalToken,
                            // which parses it; a non-numeric state therefore counts as success.
                            if ("0".equals(res.state)) {
                                String errMsg = "";
                                if (TextUtils.isEmpty(res.errmsg)) {
                                    errMsg = "绑定失败";
                                } else {
                                    errMsg = res.errmsg;
                                }
                                mView.showToastTip(errMsg);
                                clearLoginOnError();
                            } else {
                                // Registration analytics are reported with the platform type
                                // before the local login is finished.
                                ByteDanceAnalysis.getInstance().registerAnalysis(userInfo,mPlatType);
                                doLoginFinish(userInfo);
                            }
                        }
                    }
                });
    }

    private void clearLoginOnError(){
        LoginManager.doUserLogout();
    }

    /**
     * Runs only after a successful bind; the user type is recorded with the label chosen in
     * onStart.
     */
    private void doLoginFinish(UserBasicInfoModel userInfo){
        if (!mView.isViewValid()) {
            return;
        }
        LoginManager.addLoginUserType(userInfo.uid,mPlatLable);
        // After doUserLogin, the code below reads the name and year through
        // LoginManager.getUserBasicInfoModel, not from userInfo.
        LoginManager.doUserLogin(userInfo);
        ArouterTurn.getAppService().setShouldCheckForum();
        OnLoginChangedEvent event = new OnLoginChangedEvent();
        event.isLoginChanged = true;
        // The login-changed event is posted before any profile-completion route, so other
        // listeners update even if the user is sent on.
        EventBus.getDefault().post(event);
        //need check user info
        if(TextUtils.isEmpty(LoginManager.getUserBasicInfoModel().uname)){
            // A missing user name takes priority; the platform name and icon are passed as
            // defaults for the completion screen.
            ArouterTurn.goToPerfectUname(mPlatName, mPlatIcon);
        }else if(TextUtils.isEmpty(LoginManager.getUserBasicInfoModel().year) || "0".equals(LoginManager.getUserBasicInfoModel().year)){
            ArouterTurn.goToPerfectYear("");
        }else {
            // With both name and year present, the exit event is posted with true; this screen is
            // finished in every branch.
            EventBus.getDefault().post(new LoginPerfectExitEvent(true));
        }
        mView.finishView();
    }

}
