/*
 * Keeps the current user as process-wide static state, holding either the stored account or an
 * anonymous user built by getNimingUser. The static initializer loads the stored user and passes
 * it through doUserLogin, which persists it, updates analytics and listeners, and records the
 * token. doUserLogout clears session state and then logs in an anonymous user by the same path.
 * isUserLogin decides login status from the treaty check and the account SDK session, and by
 * default logs out when that check fails.
 */
package com.melrinia.kylogin;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.dorlerio.kmf.AES_qz_Crypt;
import com.dorlerio.kmf.assemblylibrary.base.BaseAppKeyService;
import com.dorlerio.kmf.kmfUtils.AndroidUtils;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kylogin.db.UserDBInfoOperate;
import com.melrinia.kylogin.db.UserLoginTypeOperate;
import com.melrinia.kylogin.model.UserBasicInfoModel;
import com.melrinia.kylogin.model.UserLoginTypeBean;
import com.melrinia.kylogin.utils.LoginSharePreSetUtils;
import com.melrinia.kylogin.utils.Utility;
import com.daldaza.BaseApplication;
import com.daldaza.widget.CommonDialog;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.okhttp.KOKHttpClient;
import com.garrora.push.QZManagerPush;
import com.garrora.qz.network.utils.QZSystemUtil;
import com.garrora.qz.network.utils.TalAssemblyUtils;
import com.garrora.statistics.GAHelper;
import com.garrora.statistics.SensorsHelper;
import com.garrora.user.fusion.manager.TalAccApiFactory;
import com.garrora.user.fusion.manager.TalAccSdk;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 用户管理
 */
public class LoginManager {
    /**
     * Null until initUserInfo has run; getUserBasicInfoModel re-runs initialization if it is still
     * null.
     */
    private static UserBasicInfoModel mUserBasicInfoModel;
    /**
     * Every doUserLogin call sets this to true, including the anonymous login done on logout.
     * Nothing in this class clears it after the static block.
     */
    public static boolean changeLoginUser;
    /**
     * Last token handled by changeToken2Flutter; comparing against it makes repeated calls with an
     * unchanged token do nothing.
     */
    private static String userLastToken;

    static {
        // initUserInfo runs doUserLogin, which sets changeLoginUser and may set userLastToken. The
        // two lines below reset both, so start-up does not count as a user change and the next
        // non-empty token is treated as new.
        initUserInfo();
        changeLoginUser = false;
        userLastToken = "";
    }

    /**
     * All three conditions must hold: a valid treaty, an initialized account SDK and a session
     * status of 1. When ifLogout is true, failing any of them logs out, which replaces the current
     * user with an anonymous one.
     */
    public static boolean isUserLogin(boolean ifLogout) {
        if (ArouterTurn.getLoginService().checkTreatyValid() && TalAccSdk.getInstance().isInited() &&
                TalAccApiFactory.getTalAccSession().getLoginStatus() == 1) {
            return true;
        }
        if (ifLogout) {
            doUserLogout();
        }
        return false;
    }

    /**
     * This default form logs out on failure, so a plain status check can change the current user.
     */
    public static boolean isUserLogin() {
        return isUserLogin(true);
    }


    /**
     * 登录对话框
     */
    public static Boolean showNoLoginDialog(final Context context, String msg) {
        // True means the user was not logged in and a prompt was attempted. An exception while
        // building or showing the dialog is swallowed, and true is still returned.
        Boolean b = false;
        if (!LoginManager.isUserLogin()) {
            b = true;
            try {
                CommonDialog dialog = new CommonDialog(context, false, new CommonDialog.CommonDialogBtnListener() {
                    @Override
                    public void onCommitClick() {
                        // An Activity context starts the login screen from that activity; any
                        // other context takes the route that needs no activity.
                        if (context instanceof Activity) {
                            ArouterTurn.goToLoginWithActivity(false, (Activity) context);
                        } else {
                            ArouterTurn.goToLogin(false);
                        }

                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
                dialog.setHideTitleLine();
                dialog.showMessage(msg);
                dialog.show();
            } catch (Exception e) {

            }
        }
        return b;
    }

    /**
     * 退出登录将UID的类型删除
     */
    private static void removeLoginUserType(String uid) {
        UserLoginTypeOperate.delLoginTypeBean(uid);
    }

    /**
     * 登录以后将上一次所登录的类型保存在UID里面
     */
    public static void addLoginUserType(String uid, String Itype) {
        // A blank Itype leaves the bean's ltype at its default instead of storing an empty string.
        UserLoginTypeBean userLoginTypeBean = new UserLoginTypeBean();
        userLoginTypeBean.setUid(uid);
        if (!TextUtils.isEmpty(Itype)) {
            userLoginTypeBean.setLtype(Itype);
        }
        UserLoginTypeOperate.saveLoginType(userLoginTypeBean);
    }

    /**
     * 用户登录或退出，调用此方法，对友盟统计行为分析接口进行设置。
     */
    private static void setUserUMengAanalysis(UserBasicInfoModel userInfo) {
        if (userInfo == null) {
            return;
        }
        // Passes false so this check cannot trigger doUserLogout. Without it, doUserLogout would
        // call doUserLogin, which would come back here in a loop.
        if (!LoginManager.isUserLogin(false)) {
            //游客登录 调用 登出。
            MobclickAgent.onProfileSignOff();
        } else {
            //普通用户登录
            UserLoginTypeBean userLoginTypeBean = UserLoginTypeOperate.getLoginType(getUserBasicInfoModel().uid);
            // With a stored login type, the profile is signed in under that type; otherwise only
            // the uid is sent.
            if (userLoginTypeBean != null && !TextUtils.isEmpty(userLoginTypeBean.getLtype())) {
                MobclickAgent.onProfileSignIn(userLoginTypeBean.getLtype(), getUserBasicInfoModel().uid);
            } else {
                MobclickAgent.onProfileSignIn(getUserBasicInfoModel().uid);
            }
        }
    }


    /**
     * 用户登录
     */
    public static void doUserLogin(UserBasicInfoModel userInfo) {
        // Persists the user first, then sets the in-memory field, so the analytics, listener and
        // shared-preference steps below all read the new user.
        UserDBInfoOperate.saveOrUpdateUserInfo(userInfo);
        mUserBasicInfoModel = userInfo;
        GAHelper.saveUserInfo(userInfo.uid, userInfo.ctime);
        GAHelper.setUserDimension();
        setUserUMengAanalysis(mUserBasicInfoModel);
        ArouterTurn.getAppService().onLoginChange();
        SensorsHelper.sendUserInfo();
        LoginSharePreSetUtils.putLoginShareUtil(mUserBasicInfoModel);
        changeToken2Flutter();
        changeLoginUser = true;
    }

    /**
     * 用户登出
     */
    public static void doUserLogout() {
        // Session cleanup runs only while the treaty is valid. A failure inside it is printed, and
        // the remaining logout steps still run.
        try {
            if (ArouterTurn.getLoginService().checkTreatyValid()) {
                removeLoginUserType(mUserBasicInfoModel.uid);
                BaseHttpClient.clearCookies();
                Utility.clearWebViewCookie();
                TalAccApiFactory.getTalAccSession().logout(0);
                ArouterTurn.getLearnService().userChange();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        QZManagerPush.getInstance().unBindUser();
        BaseApplication.getApplication().setSeniorId(0);
        BaseApplication.getApplication().setSeniorStatus(0);

        // The anonymous user is derived from the outgoing user before that user's shared
        // preferences are cleared.
        UserBasicInfoModel userInfo = UserBasicInfoModel.getNimingUser(mUserBasicInfoModel);

        LoginSharePreSetUtils.clearLoginShareUtil(mUserBasicInfoModel);
        SensorsHelper.sendUserInfo();
        // Reuses the login path, so the anonymous user is stored and sent to analytics and
        // listeners like any other user; changeLoginUser therefore becomes true on logout too.
        doUserLogin(userInfo);
        // doUserLogin has already run changeToken2Flutter, so this second call only acts if the
        // token changed in between.
        changeToken2Flutter();
    }

    /**
     * 获取本地登录用户的信息
     *
     * @return UserBasicInfoModel
     */
    private static UserBasicInfoModel getLocalLoginUserInfo() {

        return UserDBInfoOperate.getUserInfo();
    }

    /*
     *
     * 初始化用户的数据信息
     * */
    public static void initUserInfo() {
        UserBasicInfoModel userInfo;
        // With no stored user, an anonymous one is built. In either case doUserLogin stores the
        // user and sets mUserBasicInfoModel.
        if ((userInfo = getLocalLoginUserInfo()) == null) {
            userInfo = UserBasicInfoModel.getNimingUser(null);
        } else {
            mUserBasicInfoModel = userInfo;
        }
        doUserLogin(userInfo);
    }

    public static UserBasicInfoModel getUserBasicInfoModel() {
        // If the field is still null, initialization runs again before the value is returned.
        if (mUserBasicInfoModel == null) {
            initUserInfo();
        }

        return mUserBasicInfoModel;
    }

    private static void changeToken2Flutter() {
        try {
            String userToken = TalAssemblyUtils.getInstance().talGetToken();
            // An empty token, or one equal to userLastToken, leaves everything unchanged.
            if (!TextUtils.isEmpty(userToken)) {
                if (userLastToken != null && !userLastToken.equals(userToken)) { // token变了

                    HashMap<String, String> headers =
                            KOKHttpClient.getInstance(BaseApplication.getApplication()).getHeaders();
                    HashMap<String, String> headMap = new HashMap<>(headers.size() + 2);

                    headMap.put("userToken", userToken);
                    // Dividing the status bar height by the display density gives dp; for example,
                    // 72 px at density 3.0 becomes "24.0".
                    headMap.put("statusHeight", String.valueOf(
                            AndroidUtils.getInstance().getStatusBarHeight() / Resources.getSystem().getDisplayMetrics().density));
                    headMap.put("deviceName", AES_qz_Crypt.encryptContent(
                            QZSystemUtil.getDeviceBrand(BaseApplication.getApplication())));
                    headMap.put("deviceModel", AES_qz_Crypt.encryptContent(
                            QZSystemUtil.getSystemModel(BaseApplication.getApplication())));
                    // deviceID and deviceIMEI are both filled from the same getIMEI value, each
                    // passed through encryptContent.
                    headMap.put("deviceID",
                            AES_qz_Crypt.encryptContent(QZSystemUtil.getIMEI(BaseApplication.getApplication())));
                    headMap.put("deviceIMEI",
                            AES_qz_Crypt.encryptContent(QZSystemUtil.getIMEI(BaseApplication.getApplication())));
                    headMap.put("systemVersion", AES_qz_Crypt.encryptContent(
                            QZSystemUtil.getSystemVersion(BaseApplication.getApplication())));

                    // The client headers are copied after the entries above, so a header with the
                    // same key overrides them.
                    headMap.putAll(headers);
                    // Recorded before the environment entry is added, which marks this token as
                    // handled.
                    userLastToken = userToken;

                    // environment is put last, so it replaces any client header of that name.
                    if (BaseAppKeyService.isTest()) {
                        headMap.put("environment", "test");
                    } else {
                        headMap.put("environment", "online");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
