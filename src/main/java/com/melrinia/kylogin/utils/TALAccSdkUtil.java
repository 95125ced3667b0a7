/*
 * Drives one-tap phone-number login and post-login account merging through the Tal account SDK.
 * initTALSdk must run first: it initializes TalAccSdk with the application, registers the logout
 * receiver and installs a listener that sets the static QUICK_LOGIN flag once quick login is
 * ready, which checkQuickLogin then reports. gotoQuickLogin opens the quick-login page and routes
 * each outcome to LoginViewModel's token handler, the normal login page or the home tab, closing a
 * launching activity after a short delay through handleActivityFinish. The token and id getters
 * read the SDK session, and getMergeDialog makes sure a phone is bound before asking the SDK to
 * merge accounts.
 */
package com.melrinia.kylogin.utils;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.dorlerio.kmf.kmfUtils.ToastUtil;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.iservice.ILoginService;
import com.melrinia.kylogin.R;
import com.melrinia.kylogin.model.TalUtilsCallBack;
import com.melrinia.kylogin.receiver.TalSDKLogoutReceiver;
import com.melrinia.kylogin.ui.login.LoginViewModel;
import com.daldaza.BaseApplication;
import com.garrora.user.fusion.config.TalAccOpAuthLoginConfig;
import com.garrora.user.fusion.config.TalAccSdkConfig;
import com.garrora.user.fusion.config.TalAccShareLoginConfig;
import com.garrora.user.fusion.config.TalAccTouristConfig;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccMergeResult;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.entity.TallAccCanceMsg;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.listener.TalAccQuickLoginInitListener;
import com.garrora.user.fusion.listener.TalAccQuickLoginListener;
import com.garrora.user.fusion.manager.TalAccApiFactory;
import com.garrora.user.fusion.manager.TalAccSdk;
import com.garrora.user.fusion.util.TalDeviceUtils;

import java.util.Timer;
import java.util.TimerTask;

public class TALAccSdkUtil {

    public static final String TAL_CLIENT_ID ="YOUR_TAL_CLIENT_ID";
    private static final String TAG="一键登录";
    /**
     * Starts false and is set to true only by the init-success callback in initTALSdk; nothing in
     * this class resets it.
     */
    private static boolean QUICK_LOGIN=false;

    public static void initTALSdk(){
        Log.i(TAG,"init QuickLogin start.");
        TalAccSdkConfig config = new TalAccSdkConfig();
        TalAccSdk.getInstance()
                .init(TAL_CLIENT_ID,
                        BaseApplication.getApplication(),
                        config,
                        new TalAccTouristConfig());
        // Logout broadcasts from the SDK go to TalSDKLogoutReceiver, registered right after init.
        TalAccSdk.getInstance().registLogoutBroadcast(new TalSDKLogoutReceiver());
        //创建TalAccQuickLoginInitListener监听
        TalAccQuickLoginInitListener talAccQuickLoginInitListener = new TalAccQuickLoginInitListener() {
            @Override
            public void onInitSuccess() {
                // Runs when the SDK reports quick-login readiness, which may be after initTALSdk
                // has returned; until then checkQuickLogin reads false.
                QUICK_LOGIN=true;
                Log.i(TAG,"QuickLogin onInitSuccess");
            }
        };

        //设置TalAccQuickLoginInitListener监听
        TalAccSdk.getInstance().setTalAccQuickLoginInitListener(talAccQuickLoginInitListener);

        Log.i(TAG,"init QuickLogin finish.");
    }


    public static boolean checkQuickLogin(){
        // False before initialization succeeds, or if it never does.
        return QUICK_LOGIN;
    }

    public static void gotoQuickLogin(final boolean isFromStart,final Activity activity){
        // isFromStart tells whether activity is a launch screen to be closed once the user leaves
        // quick login; it is forwarded to handleActivityFinish and, on open failure, to the login
        // route.
        TalAccQuickLoginListener talAccQuickLoginListener = new TalAccQuickLoginListener() {
            @Override
            public void onLoginSuccess(TalAccResp.TokenResp data) {
                Log.i(TAG,"onLoginSuccess");
                SensorsAccountUtils.getInstance().handleButtonClick("本机号码一键登录");
                // A fresh LoginViewModel gets the token response, the activity, true and
                // isFromStart through handleLoginTokenResp, which carries the login on from here.
                LoginViewModel mLoginViewModel= new LoginViewModel();
                mLoginViewModel.handleLoginTokenResp(data, activity, true, isFromStart);
            }

            @Override
            public void onLoginFail(TalAccErrorMsg errorMsg) {
                Log.i(TAG,"onLoginFail errorMsg"+errorMsg);
                // A failed login only logs and shows a toast; unlike the other outcomes it neither
                // navigates nor calls handleActivityFinish.
                ToastUtil.getInstance().showTextToast(activity,"一键登录失败");
            }

            @Override
            public void onOpenLogin() {
                super.onOpenLogin();
                Log.i(TAG,"onOpenLogin");
                // Each visible outcome records an analytics event through SensorsAccountUtils:
                // exposure when the page opens, and button clicks for success, other-number and
                // close.
                SensorsAccountUtils.getInstance().handleLoginExposure("本机号码一键登录");
            }

            @Override
            public void onClickOtherLogin() {
                super.onClickOtherLogin();
                Log.i(TAG,"onClickOtherLogin");
                SensorsAccountUtils.getInstance().handleButtonClick("其他号码登录");
                // The normal login page is opened with true here, whatever isFromStart is, while
                // the open-failure path passes isFromStart through.
                ArouterTurn.goToLogin(true);
                handleActivityFinish(isFromStart,activity);
            }

            @Override
            public void onClickClose() {
                super.onClickClose();
                Log.i(TAG,"onClickClose");
                SensorsAccountUtils.getInstance().handleButtonClick("关闭");
                // Closing the page sends the user to the home tab, then closes the launching
                // activity if isFromStart.
                ArouterTurn.goToHomeTabActivity();
                handleActivityFinish(isFromStart,activity);
            }

            @Override
            public void onOpenLoginFail(TalAccErrorMsg errorMsg) {
                super.onOpenLoginFail(errorMsg);
                //弹出失败，仍然前往传统登录
                ArouterTurn.goToLogin(isFromStart);
                handleActivityFinish(isFromStart,activity);
            }
        };

        // The login service supplies the user and privacy agreement URLs used in both
        // configurations below.
        ILoginService loginService = ArouterTurn.getLoginService();

        //如果使用Activity方式打开一键登录，非全屏方式传：
        TalAccShareLoginConfig talAccShareLoginConfig = new TalAccShareLoginConfig()
                .setBtnLoginColor(Color.parseColor("#f13232"))
                //单位 pixel
                .setBtnLoginRadius(TalDeviceUtils.Dp2Px(BaseApplication.getApplication(),23f))
                .setPrivacyProtocolUrl(loginService.getSecretTreatyUrl())
                .setUserProtocolUrl(loginService.getUserTreatyUrl());
        //如果使用一键登录弹窗方式
        TalAccOpAuthLoginConfig mOpenAuthLoginConfig = new TalAccOpAuthLoginConfig()
                .setUserProtocolUrl(loginService.getUserTreatyUrl())
                .setPrivacyProtocolUrl(loginService.getSecretTreatyUrl())
                .setIconPath("kylogin_icon")
                .setFullScreen(true)
                .setLogBtnBackgroundPath("kylogin_select_goin")
                .setPrivacyColor(Color.parseColor("#FF01A7FD"));

        // Both the activity-style and the full-screen popup configurations are passed along with
        // the listener; everything after this call happens inside the listener's callbacks.
        TalAccApiFactory.getTalAccQuickLoginApi().openQuickLoginManualClose(activity,
                talAccShareLoginConfig,
                mOpenAuthLoginConfig,
                talAccQuickLoginListener);
    }

    /**
     * 从启动页 过来的处理
     */
    public static void handleActivityFinish(final boolean isFromStart, final Activity activity){
        /**
         * 延迟关闭界面
         */
        final Timer timer=new Timer();
        // A one-shot Timer runs this task after 400 ms on its own background thread, then cancels
        // itself so that thread ends. finish() is therefore called from the timer thread, and only
        // when isFromStart is true and activity is non-null.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                if (isFromStart){
                    if (activity != null){
                        activity.finish();
                    }
                }
            }
        },400);
    }

    /**
     * 得到云帆用户token
     */
    public static String getTalLoginToken(){
        String mToken="";
        // Returns an empty string unless the SDK is initialized and the session's login status is
        // 1.
        if (!TalAccSdk.getInstance().isInited()) {
            return mToken;
        }
        if (TalAccApiFactory.getTalAccSession().getLoginStatus() != 1) {
            return mToken;
        }
        mToken = TalAccApiFactory.getTalAccSession().getToken();
        return mToken;
    }

    /**
     * 得到云帆用户id
     */
    public static String getLoginTalID(){
        String mTalId="";
        // Returns "" rather than null when the session has no id; the session is asked a second
        // time to fetch the value.
        if (null == TalAccApiFactory.getTalAccSession().getTalId()){
            return mTalId;
        }
        mTalId = TalAccApiFactory.getTalAccSession().getTalId();
        return mTalId;
    }

    /**
     * 根据云帆用户id的第4个字符判断用户类型
     */
    public static boolean getTalIdType() {
        // True when the id has four or fewer characters, or its fourth character (index 3) is not
        // 'z'. For example, "abcz9" gives false, while "abcd9" and "" give true. The result
        // decides whether the accountBinding event is logged.
        return getLoginTalID().length() <= 4 || 'z' != getLoginTalID().charAt(3);
    }


    /**
     * 查询帐号是否绑定手机 去新增 或者 修改
     */
    public static void getMergeDialog(final Activity mActivity, final TalUtilsCallBack mTalUtilsCallBack) {
        // The outer try swallows any exception, so a failure before the SDK callbacks leaves
        // mTalUtilsCallBack uncalled.
        try {
            // When the SDK session is not at status 1, only an app-start event with both flags "0"
            // is logged and the callback is not invoked.
            if (TalAccApiFactory.getTalAccSession().getLoginStatus() == 1) {//判断是否登陆
                // With no phone known to the login service, the account's safety info is fetched
                // first; otherwise the merge request is sent directly in the else branch.
                if (ArouterTurn.getLoginService().getPhone().isEmpty()) {
                    //判断绑定手机
                    TalAccApiFactory.getTalAccRequestApi().getUserSafeInfo(new TalAccApiCallBack<TalAccResp.SafeInfoResp>() {
                        @Override
                        public void onSuccess(TalAccResp.SafeInfoResp safeInfoResp) {
                            try {
                                // A phone longer than one character counts as bound, so the same
                                // merge request as in the direct branch follows.
                                if (safeInfoResp.phone != null && safeInfoResp.phone.length() > 1) {
                                    SensorsAccountUtils.getInstance().SensorAppstartEvent("1", "1");
                                    if (getTalIdType()) {
                                        SensorsAccountUtils.getInstance().SensorUserUpdateEvent("accountBinding");
                                    }
                                    // The merge UI's phone button uses the primary colour and a 24
                                    // dp corner radius converted to pixels.
                                    TalAccApiFactory.getTalAccAfterLoginApi().sendAccountMergeRequest(mActivity,
                                            ContextCompat.getColor(BaseApplication.getApplication(), R.color.colorPrimary),//手机号按钮颜色
                                            TalDeviceUtils.Dp2Px(BaseApplication.getApplication(), 24f),//手机号按钮圆角（px）
                                            new TalAccApiCallBack<TalAccMergeResult>() {
                                                @Override
                                                public void onSuccess(TalAccMergeResult accountMergeRequest) {
                                                    try {
                                                        //accountMergeRequest.getStatus() ==1 成功
                                                        if (accountMergeRequest.getStatus() == 1) {
                                                            SensorsAccountUtils.getInstance().SensorUserUpdateEvent("sucAccountBinding");
                                                        }
                                                        if (mTalUtilsCallBack != null) {
                                                            mTalUtilsCallBack.onSuccess("");
                                                        }
                                                    } catch (Exception e) {
                                                        if (mTalUtilsCallBack != null) {
                                                            mTalUtilsCallBack.onError("");
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onError(TalAccErrorMsg resp) {
                                                    super.onError(resp);
                                                    try {
                                                        // Error code 13522 opens the phone bind screen
                                                        // instead of reporting to the caller; every other
                                                        // code ends in onError.
                                                        if (13522 == resp.getCode()) {
                                                            //去绑定手机
                                                            SensorsAccountUtils.getInstance().SensorPhoneBindEvent("telephoneBinding");
                                                            ArouterTurn.gotoBindOrChangePhoneActivity(false, "", true);
                                                        } else {
                                                            if (mTalUtilsCallBack != null) {
                                                                mTalUtilsCallBack.onError("");
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        if (mTalUtilsCallBack != null) {
                                                            mTalUtilsCallBack.onError("");
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onCancel(TallAccCanceMsg resp) {
                                                    super.onCancel(resp);
                                                    try {
                                                        // Skipping the merge is reported to the caller as an
                                                        // error, after the skip event is logged.
                                                        SensorsAccountUtils.getInstance().SensorUserUpdateEvent("accountBindingSkip");
                                                        if (mTalUtilsCallBack != null) {
                                                            mTalUtilsCallBack.onError("");
                                                        }
                                                    } catch (Exception e) {
                                                        if (mTalUtilsCallBack != null) {
                                                            mTalUtilsCallBack.onError("");
                                                        }
                                                    }
                                                }
                                            });
                                } else {
                                    // An empty or one-character phone goes straight to the
                                    // bind-phone screen; a null phone does nothing, so the caller
                                    // hears nothing.
                                    if (safeInfoResp.phone != null) {
                                        try {
                                            SensorsAccountUtils.getInstance().SensorAppstartEvent("1", "0");
                                            //去绑定手机
                                            SensorsAccountUtils.getInstance().SensorPhoneBindEvent("telephoneBinding");
                                            ArouterTurn.gotoBindOrChangePhoneActivity(false, "", true);
                                        } catch (Exception e) {
                                            if (mTalUtilsCallBack != null) {
                                                mTalUtilsCallBack.onError("");
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {

                            }
                        }
                        // This callback is empty, so a failed safety-info lookup ends the flow
                        // with no callback to the caller.
                        @Override
                        public void onError(TalAccErrorMsg resp) {

                        }
                    });
                } else {
                    // The phone is already known locally, so the bound-phone app-start event is
                    // logged and the merge is requested; its callbacks match those in the lookup
                    // branch above.
                    SensorsAccountUtils.getInstance().SensorAppstartEvent("1", "1");
                    if (getTalIdType()) {
                        SensorsAccountUtils.getInstance().SensorUserUpdateEvent("accountBinding");
                    }
                    TalAccApiFactory.getTalAccAfterLoginApi().sendAccountMergeRequest(mActivity,
                            ContextCompat.getColor(BaseApplication.getApplication(), R.color.colorPrimary),//手机号按钮颜色
                            TalDeviceUtils.Dp2Px(BaseApplication.getApplication(), 24f),//手机号按钮圆角（px）
                            new TalAccApiCallBack<TalAccMergeResult>() {
                                @Override
                                public void onSuccess(TalAccMergeResult accountMergeRequest) {
                                    try {
                                        //accountMergeRequest.getStatus() ==1 成功
                                        if (accountMergeRequest.getStatus() == 1) {
                                            SensorsAccountUtils.getInstance().SensorUserUpdateEvent("sucAccountBinding");
                                        }
                                        if (mTalUtilsCallBack != null) {
                                            mTalUtilsCallBack.onSuccess("");
                                        }
                                    } catch (Exception e) {
                                        if (mTalUtilsCallBack != null) {
                                            mTalUtilsCallBack.onError("");
                                        }
                                    }
                                }

                                @Override
                                public void onError(TalAccErrorMsg resp) {
                                    super.onError(resp);
                                    try {
                                        if (13522 == resp.getCode()) {
                                            SensorsAccountUtils.getInstance().SensorPhoneBindEvent("telephoneBinding");
                                            //去绑定手机
                                            ArouterTurn.gotoBindOrChangePhoneActivity(false, "", true);
                                        } else {
                                            if (mTalUtilsCallBack != null) {
                                                mTalUtilsCallBack.onError("");
                                            }
                                        }
                                    } catch (Exception e) {
                                        if (mTalUtilsCallBack != null) {
                                            mTalUtilsCallBack.onError("");
                                        }
                                    }
                                }

                                @Override
                                public void onCancel(TallAccCanceMsg resp) {
                                    super.onCancel(resp);
                                    try {
                                        SensorsAccountUtils.getInstance().SensorUserUpdateEvent("accountBindingSkip");
                                        if (mTalUtilsCallBack != null) {
                                            mTalUtilsCallBack.onError("");
                                        }
                                    } catch (Exception e) {
                                        if (mTalUtilsCallBack != null) {
                                            mTalUtilsCallBack.onError("");
                                        }
                                    }
                                }
                            });
                }
            }else {
                SensorsAccountUtils.getInstance().SensorAppstartEvent("0", "0");
            }
        }catch (Exception e){

        }
    }
}
