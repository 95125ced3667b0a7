/*
 * Presenter for the login screen, covering password login and SMS-code login through the account
 * SDK reached via TalAccApiFactory. A successful SDK login yields a code, which doLogin posts to
 * the app's own login endpoint. That response carries a token, written back into the SDK session,
 * and a user profile, stored through LoginManager. It then routes the user to fill in a missing
 * user name, year or tags, or else closes the screen, going home or returning RESULT_OK depending
 * on isFromStartLogin. onStart must run before any method that reads kyApp for strings, and mView
 * becomes null after onBackPress.
 */
package com.melrinia.kylogin.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Toast;

import androidx.collection.SimpleArrayMap;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.iservice.onTreatyDialogListener;
import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent;
import com.melrinia.kylogin.Constant;
import com.melrinia.kylogin.LoginManager;
import com.melrinia.kylogin.R;
import com.melrinia.kylogin.model.LoginPerfectExitEvent;
import com.melrinia.kylogin.model.UserBasicInfoModel;
import com.melrinia.kylogin.model.httpinterface.LoginResponse;
import com.melrinia.kylogin.ui.view.phone.PhoneInputInfo;
import com.melrinia.kylogin.utils.TreatyControl;
import com.melrinia.kylogin.utils.Utility;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.BaseApplication;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;
import com.garrora.statistics.GAHelper;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccReq;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.manager.TalAccApiFactory;

import org.greenrobot.eventbus.EventBus;

public class LoginPresenter implements LoginConstract.Presenter {

    /**
     * Set only by the constructor and cleared in onBackPress; the SDK callbacks check it for null
     * and isViewValid before touching it.
     */
    private LoginConstract.View mView;
    /**
     * Decides the final navigation in doLoginFinishTurn and is pushed to the view in onStart, so
     * setInitParams has to be called before onStart for the view to see it.
     */
    private boolean isFromStartLogin = false;
    /**
     * Prepended to the entered user name when loginByTalSdk builds the password request.
     */
    private static final String UNAME_PREFIX = "";

    LoginPresenter(LoginConstract.View view) {
        mView = view;
    }

    @Override
    public void onStart() {
        // Cached here because showTreatyText, onLoginCommitClick and loginByTalSdk read their
        // strings through kyApp; calling them before onStart would dereference null.
        kyApp = BaseApplication.getApplication();
        mView.setThirdPartParams(isFromStartLogin);
        // Both dialog buttons are no-ops here, and the return value is ignored, unlike
        // checkTreatyStatus below, which turns it into a boolean.
        TreatyControl.getInstance().checkTreatyStatus(mView.getNowActivity(),true, new onTreatyDialogListener() {
            @Override
            public void onCancelClick() {}
            @Override
            public void onCommitClick() {}
        });
        showTreatyText();
    }

    /**
     * Builds the agreement line as app-name text followed by two clickable segments, the user
     * agreement and then the privacy agreement. Each segment's start and end are the builder
     * length before and after its append, so a span covers exactly that segment; for example, a
     * 10-character prefix and a 6-character segment give the span [10, 16).
     */
    private void showTreatyText(){
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(kyApp.getString(R.string.melrinia_treaty_tip_appname));
        int start = spannableStringBuilder.length();
        spannableStringBuilder.append(kyApp.getString(R.string.melrinia_treaty_tip_usertreaty));
        int end = spannableStringBuilder.length();
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // A rapid second tap is still recorded for click tracking but does not open the
                // page again.
                if (TimeUtil.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    return;
                }
                ArouterTurn.goToUserTreatyExternal(mView.getNowActivity());
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The span's own underline is turned off and a fixed link colour is set; the
                // underline the user sees comes from the UnderlineSpan applied below.
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#01A7FD"));
            }
        }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        start = spannableStringBuilder.length();
        spannableStringBuilder.append(kyApp.getString(R.string.melrinia_treaty_tip_secrettreaty));
        end = spannableStringBuilder.length();
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (TimeUtil.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    return;
                }
                ArouterTurn.goToSecretTreatyExternal(mView.getNowActivity());
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#01A7FD"));
            }
        }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Covers the whole text from 0 to its full length, so the app-name prefix is underlined
        // along with both links.
        UnderlineSpan underlineSpan = new UnderlineSpan();
        spannableStringBuilder.setSpan(underlineSpan, 0, spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mView.setTreatyText(spannableStringBuilder);

    }

    @Override
    public void onViewDestory() {
        // Cancels HTTP requests tagged with this class's simple name, the same tag doLogin passes
        // to BaseHttpClient.post.
        BaseHttpClient.cancelRequest(null, getClass().getSimpleName());
    }

    @Override
    public void onBackPress() {
        BaseHttpClient.cancelRequest(null, getClass().getSimpleName());
        // Any callback that fires after this finds mView null; the SDK callbacks return early in
        // that case.
        mView = null;
    }


    @Override
    public void onLoginCommitClick() {
        GAHelper.sendEvent(GAHelper.ga_event_category_user, GAHelper.ga_event_action_user_login,"commit_pwd");
        mView.hideSoftInput();
        String uname = mView.getLoginNameInput(); // 用户名
        String upass = mView.getPassWord();

        if (TextUtils.isEmpty(uname) || TextUtils.isEmpty(upass)) {
            mView.showToastTip(kyApp.getString(R.string.info_login_not_null));
            return;
        }

        // Both fields are known to be non-empty at this point, and loginByTalSdk starts the SDK
        // request.
        loginByTalSdk(uname,upass);

    }

    @Override
    public void onForgetPassWordClick() {
        mView.goBrowser(new Constant().INTERFACE_URL_RESET_PASSWORD);
        GAHelper.sendEvent(GAHelper.ga_event_category_user, GAHelper.ga_event_action_user_login,"forget_pwd");
    }


    /**
     * The return value is always true.
     */
    @Override
    public boolean setInitParams(boolean isFromStartLogin) {
        this.isFromStartLogin = isFromStartLogin;
        return true;
    }

    /***
     * 检查协议状态，没有弹出协议对话框时返回 true
     */
    @Override
    public boolean checkTreatyStatus(Activity activity) {
        // Any non-null result from TreatyControl counts as a dialog being shown and yields false.
        return TreatyControl.getInstance().checkTreatyStatus(activity,true, new onTreatyDialogListener() {
            @Override
            public void onCancelClick() {}
            @Override
            public void onCommitClick() {}
        }) == null;
    }

    @Override
    public void onLoginByUnameClick() {
        GAHelper.sendEvent(GAHelper.ga_event_category_user, GAHelper.ga_event_action_user_login,"bypwd");
        mView.hideSoftInput();
        // false selects the user-name/password form; onLoginByCodeClick passes true for the
        // SMS-code form.
        mView.showLoginType(false);
    }

    @Override
    public void onLoginByCodeClick() {
        GAHelper.sendEvent(GAHelper.ga_event_category_user, GAHelper.ga_event_action_user_login,"bycode");
        mView.hideSoftInput();
        mView.showLoginType(true);
    }

    @Override
    public void onUnameClearClick() {
        mView.setLoginName("");
    }

    @Override
    public void onPwdClearClick() {
        mView.setLoginPwd("");
    }


    @Override
    public void onPwdShowClick() {
        // The field starts as false, so the first tap passes true and reveals the password, and
        // each later tap flips it back.
        mIsShowPwdDetail = !mIsShowPwdDetail;
        mView.setLoginPwdShowDetail(mIsShowPwdDetail);
    }

    @Override
    public void onPhoneCommitClick() {
        GAHelper.sendEvent(GAHelper.ga_event_category_user, GAHelper.ga_event_action_user_login,"commit_code");
        mView.hideSoftInput();
        PhoneInputInfo info = mView.getPhoneInputInfo();
        // A null input info ends the attempt silently; missing phone, code or area instead shows a
        // toast.
        if(info == null){
            return ;
        }
        if(TextUtils.isEmpty(info.inputPhone) || TextUtils.isEmpty(info.codeinfo) || TextUtils.isEmpty(info.phoneArea)){
            mView.showToastTip("信息不完整");
            return ;
        }
        mView.showProgress();
        TalAccReq.LoginByCodeReq loginByCodeReq = new TalAccReq.LoginByCodeReq();
        loginByCodeReq.phoneCode = info.phoneArea;
        loginByCodeReq.phone = info.inputPhone;
        loginByCodeReq.code = info.codeinfo;
        // The SDK receives the blue colour and dialog corner radius from resources for its own
        // dialogs. On both success and error the progress shown just above is hidden, unless the
        // view has gone away first.
        TalAccApiFactory.getTalAccRequestApi().loginByCode(mView.getNowActivity(), loginByCodeReq,mView.getNowActivity().getResources().getColor(R.color.blue_01A7FD), mView.getNowActivity().getResources().getDimensionPixelSize(R.dimen.kylogin_tal_sdk_dialog_radius), new TalAccApiCallBack<TalAccResp.TokenResp>() {
            @Override
            public void onSuccess(TalAccResp.TokenResp resp) {
                if (mView == null || !mView.isViewValid()) {
                    return;
                }
                mView.hideProgress();
                // The token response still has to pass handleLoginTokenResp and doLogin before the
                // user counts as logged in.
                handleLoginTokenResp(resp);
            }
            @Override
            public void onError(TalAccErrorMsg resp) {
                if (mView == null || !mView.isViewValid()) {
                    return;
                }
                mView.hideProgress();
                CustomToast.makeText(resp.getMsg(), Toast.LENGTH_LONG);
            }
        });
    }

    @Override
    public void onPhoneInputStateChange(boolean inputComted) {
        // The flag is inverted: the commit cover stays shown while phone input is incomplete.
        mView.showPhoneCommitCover(!inputComted);
    }

    @Override
    public void onRequestCode(String area, String phone) {
        if(TextUtils.isEmpty(area) || TextUtils.isEmpty(phone)){
            return ;
        }

        TalAccReq.SendSmsCodeReq smsCodeReq = new TalAccReq.SendSmsCodeReq();
        smsCodeReq.phone = phone;
        smsCodeReq.phone_code = area;
        smsCodeReq.use = "0";
        // On success the server's result text is toasted and any countdown keeps running; on error
        // the view's countdown is stopped along with the toast.
        TalAccApiFactory.getTalAccRequestApi().sendSmsCodeV2(mView.getNowActivity(), smsCodeReq, new TalAccApiCallBack<TalAccResp.StringResp>() {
            @Override
            public void onSuccess(TalAccResp.StringResp resp) {
                if (mView == null || !mView.isViewValid()) {
                    return;
                }
                mView.showToastTip(resp.result);
            }
            @Override
            public void onError(TalAccErrorMsg resp) {
                if (mView == null || !mView.isViewValid()) {
                    return;
                }
                mView.showToastTip(resp.getMsg());
                mView.stopPhoneCountDown();
            }
        });
    }


    @Override
    public void onUnamePwdChange() {
        // The user-name commit cover is shown while either the name or the password is empty.
        mView.showUNameCommitCover(TextUtils.isEmpty(mView.getLoginNameInput()) || TextUtils.isEmpty(mView.getPassWord()));
    }

    @Override
    public void onLoginPerfectExit(LoginPerfectExitEvent event) {
        if(event == null){
            return ;
        }
        // Only a completed fill-in flow finishes the screen; any other exit event leaves the login
        // screen open.
        if(event.mIsPerfectFinish){
            doLoginFinishTurn();
        }

    }


    ///////////////////////////////////////////////////////////////////////////
    // 登录
    ///////////////////////////////////////////////////////////////////////////


    private BaseApplication kyApp;
    private boolean mIsShowPwdDetail;


    /**
     * Validates each field separately with its own message, then starts the SDK password login.
     * Progress is shown before the call and hidden in either callback.
     */
    private void loginByTalSdk(final String username, final String pwd) {
        if (TextUtils.isEmpty(username)) {
            mView.showToastTip(kyApp.getString(R.string.info_validate_email_uname));
            return;
        }
        if(TextUtils.isEmpty(pwd)){
            mView.showToastTip(kyApp.getString(R.string.info_account_bind_fail_pwd));
            return;
        }
        TalAccReq.LoginByPwdReq req = new TalAccReq.LoginByPwdReq();
        req.account = UNAME_PREFIX + username;
        req.pwd = pwd;
        mView.showProgress();
        TalAccApiFactory.getTalAccRequestApi().loginByPassWord(mView.getNowActivity(), req,
                mView.getNowActivity().getResources().getColor(R.color.blue_01A7FD), mView.getNowActivity().getResources().getDimensionPixelSize(R.dimen.kylogin_tal_sdk_dialog_radius), new TalAccApiCallBack<TalAccResp.TokenResp>() {
                    @Override
                    public void onSuccess(TalAccResp.TokenResp resp) {
                        if (mView == null || !mView.isViewValid()) {
                            return;
                        }
                        mView.hideProgress();
                        handleLoginTokenResp(resp);
                    }
                    @Override
                    public void onError(TalAccErrorMsg resp) {
                        if (mView == null || !mView.isViewValid()) {
                            return;
                        }
                        mView.hideProgress();
                        CustomToast.makeText(resp.getMsg(), Toast.LENGTH_LONG);
                    }
                });
    }

    /**
     * A null response is dropped without feedback. An empty code means the SDK login produced
     * nothing usable, so the notice message is toasted, or the generic failure text when there is
     * none.
     */
    private void handleLoginTokenResp(TalAccResp.TokenResp resp){
        if(resp == null){
            return ;
        }
        if(TextUtils.isEmpty(resp.code)){
            CustomToast.makeText(resp.notice == null || TextUtils.isEmpty(resp.notice.msg) ? "登录失败":resp.notice.msg, Toast.LENGTH_LONG);
        }else {
            doLogin(resp.code);
        }
    }

    private void doLogin(String talcode){
        // The request carries the SDK code plus the version, OS and common login fields that
        // Utility adds to the same map.
        String url = new Constant().INTERFACE_URL_LOGIN_BYTALCODE;
        SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
        params.put("code", talcode);
        Utility.addVersionAndOSInfo(params);
        Utility.addLoginCommonParams(params);
        // Tagged with the class's simple name so onViewDestory and onBackPress can cancel it;
        // onStart and onFinish drive the progress indicator.
        BaseHttpClient.post(getClass().getSimpleName(), url, params, new HttpLoadListener<LoginResponse>() {
            @Override
            public void onStart() {
                mView.showProgress();
            }

            @Override
            public void onFinish() {
                mView.hideProgress();
            }

            @Override
            public void onSuccess(int httpCode, LoginResponse response) {
                if (!mView.isViewValid()) { // Activity 销毁、isFinishing
                    return;
                }
                writeBackTalToken(response);
            }
        });
    }

    private void writeBackTalToken(LoginResponse response){
        if (!mView.isViewValid()){
            return;
        }
        if(response == null){
            mView.showToastTip("登录返回数据错误");
            return ;
        }
        // The state field is parsed as an integer, and 0 means the server refused the login. A
        // null or non-numeric state is reported as bad data. With no errmsg, the fallback text
        // carries errcode.
        int state;
        try {
            state = Integer.parseInt(response.state);
        } catch (NumberFormatException e) {
            mView.showToastTip("登录返回数据错误");
            return ;
        }
        // For example, state "0" with an empty errmsg and errcode 1002 shows "登录失败1002".
        if(state == 0){
            mView.showToastTip(TextUtils.isEmpty(response.errmsg) ?"登录失败" + response.errcode: response.errmsg);
            return ;
        }
        // A non-zero state still needs both res and a non-empty taltoken before anything is
        // stored.
        if(response.res == null || TextUtils.isEmpty(response.res.taltoken)){
            mView.showToastTip("登录返回数据错误");
        }else {
            // The token goes into the SDK session first; if that write fails, login stops before
            // any user data is stored.
            if(!TalAccApiFactory.getTalAccSession().setModifiedToken(response.res.taltoken)){
                mView.showToastTip("TALToken写入失败");
                return ;
            }
            // The token is blanked on the model before the same object is passed to LoginManager,
            // so the user info handed on does not hold it.
            response.res.taltoken = "";
            UserBasicInfoModel user = response.res;
            LoginManager.addLoginUserType(user.uid, "");
            setNowUserInfo(user);
        }



    }



    ///////////////////////////////////////////////////////////////////////////
    // 登录成功后
    ///////////////////////////////////////////////////////////////////////////


    /**
     * 登录操作
     * @param userInfo 用户信息
     */
    private void setNowUserInfo(UserBasicInfoModel userInfo) {
        // The order of steps is: store the user, refresh the analytics user dimension, and hide
        // the keyboard, where any exception is only printed so login continues. Then it broadcasts
        // OnLoginChangedEvent and runs the follow-up routing.
        LoginManager.doUserLogin(userInfo);
        GAHelper.setUserDimension();
        try {
            mView.hideSoftInput();
        }catch (Exception e){
            e.printStackTrace();
        }
        OnLoginChangedEvent change = new OnLoginChangedEvent();
        change.isLoginChanged = true;
        EventBus.getDefault().post(change);
        loginFinish();
    }

    private void loginFinish(){
        // The checks run in priority order: an empty user name goes first, then a year that is
        // empty or "0", then missing tags. In each of those cases the screen stays open, and
        // onLoginPerfectExit finishes it when a completion event arrives.
        if(TextUtils.isEmpty(LoginManager.getUserBasicInfoModel().uname)){//用户名为空，去完善用户名
            ArouterTurn.goToPerfectUname("", ArouterTurn.getUserInfoService().getUserHeaderIamgeUrl(LoginManager.getUserBasicInfoModel().uid));

        }else {
            if(TextUtils.isEmpty(LoginManager.getUserBasicInfoModel().year) || "0".equals(LoginManager.getUserBasicInfoModel().year)){
                ArouterTurn.goToPerfectYear("");

            }else {
                if(LoginManager.getUserBasicInfoModel().has_label == 0){
                    // The preferences file name includes the uid, so each user has a separate
                    // record. A stored time of 0, the default when the key is absent, means the
                    // tag page has no recorded send.
                    SharedPreferences collectTagpreferences = BaseApplication.getApplication().getSharedPreferences("melrinia_collect_tag" + LoginManager.getUserBasicInfoModel().uid, Context.MODE_PRIVATE);
                    long sendTime = collectTagpreferences.getLong("melrinia_collect_tag_time", 0);
                    // For example, if the last send is counted as 31 days ago, the tag page opens;
                    // at 30 days or fewer, routing falls through to doLoginFinishTurn.
                    if(sendTime == 0 || TimeUtil.countMillisDay(sendTime, System.currentTimeMillis()) > 30){//超过30天，显示跳转页
                        ArouterTurn.goToPerfectTag();
                        return;
                    }
                }
                doLoginFinishTurn();
            }

        }
    }

    /***
     * 登录成功后具体跳转
     */
    private void doLoginFinishTurn(){
        // When started from the start-up login, it switches to the home tab before finishing;
        // otherwise it reports RESULT_OK to the caller and finishes.
        if(isFromStartLogin){
            mView.goHomeTab();
            mView.doFinish();
        }else {
            mView.setResultOK();
            mView.doFinish();
        }
    }

}
