/*
 * Implements the shared IAppService contract so other modules can reach app-level features without
 * depending on this app's classes. Each method forwards to application state in KYApplication, to
 * constants in Constant, or to helpers such as MyCommonUtil, UrlAnalysisUtility, CheckVersion and
 * HomeTipDialogManager, and it usually builds a fresh helper for each call. No fields are kept
 * here, so all shared state lives in those application objects.
 */
package com.garrora.melrinia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebSettings;

import androidx.collection.SimpleArrayMap;

import com.melrinia.kybaseapp.iservice.IAppService;
import com.melrinia.kybaseapp.listener.CommonOperateListener;
import com.melrinia.kybaseapp.model.HomeNoticeModel;
import com.garrora.melrinia.Constant;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.bean.OnSchoolPointChange;
import com.garrora.melrinia.ui.activity.CheckVersion;
import com.garrora.melrinia.ui.activity.HomeTabActivity;
import com.garrora.melrinia.ui.activity.SplashActivity;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 直接获取的内容表
 * <p>
 * 应用内app 需要state的使用
 */

public class ArouterAppService implements IAppService {
    @Override
    public void init(Context context) {

    }

    @Override
    public String getAppVersionName() {
        // Version and package values are read from the application instance at call time, so they
        // reflect whatever that object holds at that moment.
        return KYApplication.getInstance().mVersionName;
    }

    @Override
    public String getAppPackageName() {
        return KYApplication.getInstance().mPackageName;
    }

    @Override
    public int getAppVersionNumber() {
        return KYApplication.getInstance().mVersionNumber;
    }

    @Override
    public String getWXPayAppID() {
        // Both IDs come from the Constant class, so changing them there changes what every calling
        // module receives.
        return Constant.WX_APPID;
    }

    @Override
    public String getMelriNiaAppID() {
        return Constant.ANDROID_APP_ID;
    }

    @Override
    public void openWxChat(Activity activity, String wxChatId) {
        WxConfigs.startWxService(activity, wxChatId);
    }

    @Override
    public void openWxMiniByUrl(Activity activity, String wxMiniServiceUrl) {
        // Mini-program URLs go through the same analysisUrl path as other links, and its boolean
        // result is dropped, so callers cannot tell whether the URL was recognized.
        analysisUrl(activity, wxMiniServiceUrl);
    }

    @Override
    public void openWxMiniByNative(Activity activity, String userId, String softId, String path) {
        WechatUtils.openWXSmallProject(activity, softId, path);
    }

    @Override
    public boolean analysisUrl(Context activity, String wapurl) {
        return new UrlAnalysisUtility().analysisUrl(activity, wapurl);
    }

    @Override
    public void openUniMP(Context context, String mpID) {
    }

    @Override
    public void openUniMPByWgt(Context context, String mpId, String path, String password) {
    }

    @Override
    public void setShouldCheckForum() {
        // Only raises a flag on the application object; whatever reads mIsShouldCheckForm decides
        // when the check happens.
        KYApplication.getInstance().mIsShouldCheckForm = true;
    }

    @Override
    public Class getHomeTabActivityClassName() {
        return HomeTabActivity.class;
    }

    @Override
    public void updateWidget(Context context) {
        // The action must match the string that TimeDailyAppWidget.onReceive compares against;
        // that receiver then restarts the widget service.
        Intent intent = new Intent();
        intent.setAction("com.garrora.melrinia.action_update_widget");
        context.sendBroadcast(intent);
    }

    @Override
    public void sendToRefreshTaskWidget(Context context) {
    }


    @Override
    public void refreshTaskWidget(final Context context) {
    }

    @Override
    public Map<String, String> getWebViewHeader() {
        // The header map and the user agent both come from MyCommonUtil, and the agent is built on
        // a new instance for each call.
        return MyCommonUtil.getWebViewHeader();
    }

    @Override
    public String getWebViewUserAgent() {
        return new MyCommonUtil().getWebViewUserAgentAppandStr();
    }

    @Override
    public HomeNoticeModel getHomeNoticeInfo() {
        // Returns the application's homeNoticeModel field as it stands at call time.
        return KYApplication.getApplication().homeNoticeModel;
    }

    @Override
    public void checkUpdateInfo(Activity activity, final CommonOperateListener operateListener) {
        // A missing or finishing activity returns before onStart, so in that case the listener
        // receives neither onStart nor onFinish.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (operateListener != null) {
            // onStart fires before the check begins. Of CheckVersion's callbacks only onFinish is
            // passed on, so download, result and cancel events never reach the listener.
            operateListener.onStart();
        }
        CheckVersion checkVersion = new CheckVersion(activity);
        checkVersion.checkVersion(new CheckVersion.CheckVersionOperateListener() {
            @Override
            public void onDownload() {

            }

            @Override
            public void onCheckResult(boolean result) {

            }

            @Override
            public void onCancel(boolean isExit) {

            }

            @Override
            public void onFinish() {
                if (operateListener != null) {
                    operateListener.onFinish();
                }
            }
        }, true);
    }

    @Override
    public void setPostSpeciaKeyParam(String key, SimpleArrayMap paramMap) {
        MyCommonUtil.setPostSpeciaKeyParam(key, paramMap);
    }

    @Override
    public void startBrowser(Context context, String url) {
        MyCommonUtil myCommonUtil = new MyCommonUtil();
        myCommonUtil.startBrowser(context, url);
    }

    @Override
    public void setSchoolNoticeInfo(boolean isHavePoint) {
        OnSchoolPointChange onSchoolPointChange = new OnSchoolPointChange();
        onSchoolPointChange.isHavePoint = isHavePoint;
        // The flag travels as an OnSchoolPointChange event on the default EventBus, so only
        // subscribers registered at the time of posting receive it.
        EventBus.getDefault().post(onSchoolPointChange);
    }

    @Override
    public void onLoginChange() {
        KYApplication.getInstance().setUserInfoToHeader();
    }

    @Override
    public void checkAppVersionInRequest(String url, Activity activity) {
        CheckVersion checkVersion = new CheckVersion(activity);
        // Both the URL and the activity go to a CheckVersion built fresh for this call.
        checkVersion.checkAppVersionInRequest(url, activity);
    }

    @Override
    public void setIsHaveCrash(boolean isHaveCrash) {
        // Stored through AppSettings under is_app_have_crash, so the flag survives a process
        // restart.
        KYApplication.getApplication().getAppSettings().setIsAppHaveCrash(isHaveCrash);
    }

    // 首页广告弹窗数据 弹框逻辑
    @Override
    public void showHomeAdInfoJson(String adInfoJson, boolean isShowImmediately) {
        // The JSON and the show-now choice are handed to the singleton HomeTipDialogManager;
        // nothing is parsed here.
        HomeTipDialogManager.getInstance().setHomeAdInfo(adInfoJson, isShowImmediately);
    }


    //考验帮和钱站帮cookie 名称
    @Override
    public String getKYBAuthCookieName() {
        return Constant.COOKIE_NAME;
    }

    @Override
    public String getQZBAuthCookieName() {
        return Constant.COOKIE_NAME_QZ;
    }

    @Override
    public void checkHomeTip() {
        //存在检测弹框的逻辑和条件 时
        HomeTipDialogManager.getInstance().startShowTipHandle();
    }

    @Override
    public Activity getWeakActivity() {
        return KYApplication.getApplication().getWeakActivity();
    }

    @Override
    public void setWebSettings(Context context, WebSettings webSettings) {
        MyCommonUtil myCommonUtil = new MyCommonUtil();
        myCommonUtil.setWebSettings(context, webSettings);
    }

    @Override
    public void setCookies(String url, Context context) {
        MyCommonUtil myCommonUtil = new MyCommonUtil();
        myCommonUtil.setCookies(url, context);

    }

    @Override
    public void clearWebViewCookie() {
        new MyCommonUtil();
        MyCommonUtil.clearWebViewCookie();
    }

    @Override
    public boolean checkIsCustomParent(Activity activity, String back_url) {
        return new UrlAnalysisUtility().checkIsCustomParent(activity, back_url);
    }

    @Override
    public void disMissUpdateDialog(Activity activity) {
        CheckVersion checkVersion = new CheckVersion(activity);
        checkVersion.dismissUpdateDialog();
    }

    @Override
    public void gotoSplashActivity(Activity activity) {
        // Starts SplashActivity on top of the given activity without finishing that activity or
        // setting intent flags.
        activity.startActivity(new Intent(activity, SplashActivity.class));
    }

    @Override
    public String getHomeTabInnerTurnUrlFlag() {
        return "HOME_TAB_GO_INNER_URL";
    }

    @Override
    public String getInnerSchema() {
        return "melrinia://?";
    }

    @Override
    public boolean isTALAccDebug() {
        // Returns a constant false; no build setting is consulted.
        return false;
    }
}
