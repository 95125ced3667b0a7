/*
 * Sets up the app's main process at start-up and tracks whether the app is in the foreground.
 * onCreate fills the version fields in every process but returns early outside the main process.
 * In the main process it prepares the router, database, event bus and notification channels, and
 * hooks activity callbacks that record the resumed activity and start the main-process services
 * once the user agreement check passes. The foreground and background callbacks flip isAppActive,
 * and only its transitions send usage events, queue PushWorker commands and register or unregister
 * the screen receiver. Request headers, domains and cookies go into BaseHttpClient's static state,
 * and a login cookie reported invalid logs the user out.
 */
package com.garrora.melrinia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;
import androidx.work.Configuration;
import androidx.work.Data;

import cn.sharesdk.framework.Platform;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Interceptors$$MelriniaBase;
import com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi;
import com.alibaba.android.arouter.routes.ARouter$$Root$$app;
import com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi;
import com.alibaba.android.arouter.utils.Consts;
import com.alibaba.android.arouter.utils.PackageUtils;
import com.dorlerio.kmf.AES_qz_Crypt;
import com.dorlerio.kmf.servicegrouplibrary.utils.DisplayUtils;
import com.hjq.toast.Toaster;
import com.melrinia.encrypt.KybEncryptUtil;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.BaseUrlConstant;
import com.melrinia.kybaseapp.iservice.ILoginService;
import com.melrinia.kybaseapp.model.HomeNoticeModel;
import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.Logger;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.BaseApplication;
import com.daldaza.KYBaseEventBusIndex;
import com.daldaza.bean.DomainInfo;
import com.daldaza.image.ImageManager;
import com.daldaza.util.NotificationUtil;
import com.daldaza.util.Utility;
import com.garrora.melrinia.bean.GAEventModel;
import com.garrora.melrinia.okhttp.http.AbsHttpClient;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.util.GenerateUUID;
import com.garrora.melrinia.okhttp.util.UuidOaidListener;
import com.garrora.melrinia.receiver.SystemScreenReceiver;
import com.garrora.melrinia.service.PushWorker;
import com.garrora.melrinia.ui.activity.CheckVersion;
import com.garrora.melrinia.ui.activity.HomeTabActivity;
import com.garrora.melrinia.ui.activity.SplashActivity;
import com.garrora.melrinia.utils.AdCacheManager;
import com.garrora.melrinia.utils.AppSettings;
import com.garrora.melrinia.utils.AppStartInit;
import com.garrora.melrinia.utils.MyCommonUtil;
import com.garrora.qz.network.utils.QZSystemUtil;
import com.garrora.statistics.GAHelper;
import com.elbevio.basedatasupport.annotation.ApmApplication;
import com.elbevio.basedatasupport.asm.MethodAgent;

import java.lang.ref.WeakReference;
import java.net.HttpCookie;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

/**
 * WorkManager gets its configuration from the application through Configuration.Provider; see
 * getWorkManagerConfiguration at the end.
 */
@ApmApplication
public class KYApplication extends BaseApplication implements Configuration.Provider {
    /**
     * Created on the first registerScreenListener call and reused after that;
     * unRegisterScreenListener does nothing while it is still null.
     */
    private SystemScreenReceiver mScreenReceiver;
    private AppSettings mAppSettings;
    /**
     * Set by OnAppInForeground and cleared by OnAppInBackground. The start and stop work runs only
     * when the value changes, so repeated callbacks of one kind don't resend events; onLowMemory
     * also reads it.
     */
    private boolean isAppActive = false;
    /**
     * Filled at the top of onCreate in every process, before the main-process check.
     */
    public String mVersionName, mPackageName;
    public int mVersionNumber;
    public HomeNoticeModel homeNoticeModel;
    // unread IM messages, added to the home notice badge
    public int unreadCount;
    public boolean mIsShouldCheckForm;
    // the third-party platform of a login that has no bound account yet: the binding screen and
    // the open-login request parameters read it
    public Platform sharePlatform;
    // the platform a third-party sign-in authorised, which the registration screen shows
    public Platform authPlatform;
    // flags the old screens keep on the application: the course video screen sets appVisible when
    // the user may watch (VIP level above 0) and its answer tab reads it; the answer tab sets
    // splashShown when it opens the camera; old list screens read imReady and requestIntercepted
    public static boolean appVisible;
    public static boolean splashShown;
    public static boolean imReady;
    public static boolean requestIntercepted;
    // the signed-in user's basic info, or the anonymous user after a log-out
    private com.garrora.melrinia.model.UserBasicInfoModel curUserBasicInfo;

    public void setCurUserBasicInfo(com.garrora.melrinia.model.UserBasicInfoModel userBasicInfo) {
        curUserBasicInfo = userBasicInfo;
    }

    /**
     * Same as getInstance: both return the object stored in onCreate, which is null until onCreate
     * has run.
     */
    public static KYApplication getApplication() {
        return instance;
    }


    @Override
    public void onCreate() {
        // MethodAgent.startTimeCount is called with 0 here and with 1 on each of onCreate's two
        // exit paths, so any new early return needs the same closing call.
        MethodAgent.startTimeCount(null,false,0);
        super.onCreate();
        // Set straight after super.onCreate, so getInstance and getContext already work for
        // everything initialised below, including the activity callbacks.
        instance = this;
        mAppSettings = AppSettings.getInstance(this);
        mVersionName = CheckVersion.getVersionName(KYApplication.this);
        mVersionNumber = CheckVersion.getVersionCode(KYApplication.this);
        mPackageName = CheckVersion.getAppPackageName(KYApplication.this);
        // Other processes stop here with only the settings and version fields set; the router,
        // event bus, channels and activity callbacks exist only in the main process.
        if (!Utility.checkIsInMainProcess()) {
            MethodAgent.startTimeCount(null,false,1);
            return;
        }
        BaseHttpClient.disableProxy();
        Toaster.init(this);
        // Writing the route cache and version mark before ARouter.init makes init treat this
        // version as known and load the listed table classes instead of scanning the dex files.
        cacheRouteTables();
        ARouter.init(this);
        LitePal.initialize(this);
        // Must run before anything calls EventBus.getDefault(), since installDefaultEventBus fails
        // once a default instance exists.
        initEventBusIndex();
        NotificationUtil.createDefaultNotificationChannel();
        NotificationUtil.createServiceNotificationChannel();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Activities created before the user agreement is accepted, and the splash screen
                // itself, are skipped. So the main-process services start only from a later
                // screen, and are called again on each qualifying creation.
                if (activity == null) {
                    return;
                }
                if (!startValidCheck(activity.getClass().getName())) {
                    return;
                }

                // With the gray flag on, only the home tab screen is grayed; other screens keep
                // their colours.
                if (com.dorlerio.kmf.assemblylibrary.BaseApplication.GRAY_TREATMENT) {
                    if (activity instanceof HomeTabActivity) {
                        DisplayUtils.grayTreatment(activity);
                    }
                }
                AppStartInit.startServiceMainProcess(activity.getApplication());
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (activity == null) {
                    return;
                }
                // Held weakly so the application doesn't keep a finished activity in memory.
                // mNowResumeAct lets startValidCheck tell that the splash screen was the last one
                // resumed.
                mWeakActivity = new WeakReference<>(activity);
                mNowResumeAct = activity.getClass().getName();
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
        MethodAgent.startTimeCount(null,false,1);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install runs here, before onCreate, so classes in secondary dex files can load
        // during onCreate.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    static {
        // Runs once when the class loads, before any activity is created, so every screen starts
        // in the light theme whatever the system setting is.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);    //关闭系统夜间模式
    }

    /**
     * Throws NullPointerException if called before onCreate has set instance.
     */
    public static Context getContext() {
        return instance.getApplicationContext();
    }

    /**
     * True when the version name contains "beta", for example "2.1.0-beta"; false when it is empty
     * or not yet set.
     */
    public boolean isOpenBateLog() {
        if (TextUtils.isEmpty(mVersionName)) {
            return false;
        }
        return mVersionName.contains("beta");
    }

    private static KYApplication instance;

    public static KYApplication getInstance() {
        return instance;
    }

    /**
     * ARouter finds its tables by scanning the APK's dex files, or, for an installed version it has
     * seen, by the class names it cached; the cache gets the app's root and interceptor tables with
     * ARouter's own.
     */
    private void cacheRouteTables() {
        // Runs only for a version ARouter hasn't recorded; updateVersion then records it, so later
        // starts skip this write. The set lists the app's root, interceptor and provider table
        // classes that ARouter loads from the cache.
        if (PackageUtils.isNewVersion(this)) {
            getSharedPreferences(Consts.AROUTER_SP_CACHE_KEY, Context.MODE_PRIVATE).edit().putStringSet(Consts.AROUTER_SP_KEY_MAP, new HashSet<>(Arrays.asList(
                    ARouter$$Root$$app.class.getName(), ARouter$$Interceptors$$MelriniaBase.class.getName(),
                    ARouter$$Root$$arouterapi.class.getName(), ARouter$$Providers$$arouterapi.class.getName()))).apply();
            PackageUtils.updateVersion(this);
        }
    }

    private void initEventBusIndex() {
        try {
            // Adding both indexes lets subscribers in the app and in the base module be found
            // without reflection; a failure, such as a default bus that already exists, is only
            // logged.
            EventBus.builder()
                    .addIndex(new KYEventBusIndex())
                    .addIndex(new KYBaseEventBusIndex())
                    .installDefaultEventBus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AppSettings getAppSettings() {
        return mAppSettings;
    }

    /** The old screens' preferences: forum drafts, one-time guides, update prompt dates. */
    public AdCacheManager getUserPreferences() {
        // Each call creates a new AdCacheManager over this application.
        return new AdCacheManager(this);
    }

    /** True until the main tab screen has been reached once (it sets IsHaveStartHome). */
    public boolean isFirstLaunch() {
        return !mAppSettings.getIsHaveStartHome();
    }

    public void setBaseHttpClientHeader(Context context) {

        // A null context falls back to the application context for the version lookups; the memory
        // and device lookups always use the application itself.
        if (context == null) {
            context = getApplicationContext();
        }
        BaseHttpClient.addHttpHeader("KY-APPTYPE", Constant.ANDROID_APP_ID);
        BaseHttpClient.addHttpHeader("KY-APPVERS", String.valueOf(CheckVersion.getVersionCode(context)));
        BaseHttpClient.addHttpHeader("KY-APPVER", CheckVersion.getVersionName(context));
        BaseHttpClient.addHttpHeader("KY-APPCHG", getAppChannel());
        BaseHttpClient.addHttpHeader("KY-MEM", Utility.getTotalMemory(this));
        BaseHttpClient.addHttpHeader("KY-SYSVERS", "" + android.os.Build.VERSION.SDK_INT);
        // KY-B and KY-C carry the system version and the URL-encoded brand and model, each
        // encrypted with AES_qz_Crypt; a failure while building KY-C skips only that header.
        BaseHttpClient.addHttpHeader("KY-B", AES_qz_Crypt.encryptContent(QZSystemUtil.getSystemVersion(getInstance())));
        try {
            BaseHttpClient.addHttpHeader("KY-C", AES_qz_Crypt.encryptContent(URLEncoder.encode(QZSystemUtil.getDeviceBrand(getInstance()) + " " + QZSystemUtil.getSystemModel(getInstance()), "UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The user-agent string resource is a format with three arguments: version name,
            // system version and the encoded brand and model.
            BaseHttpClient.setUserAgent(String.format(getString(R.string.info_http_user_agent), CheckVersion.getVersionName(context), QZSystemUtil.getSystemVersion(getInstance()),
                    URLEncoder.encode(QZSystemUtil.getDeviceBrand(getInstance()) + " " + QZSystemUtil.getSystemModel(getInstance()), "UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // KY-D is set inside the callback rather than in line, so it is present only once
        // getOpenUDID has called onReceiveUuid.
        GenerateUUID.getOpenUDID(context, new UuidOaidListener() {
            @Override
            public void onReceiveUuid(String uuid) {
                try {
                    BaseHttpClient.addHttpHeader("KY-D", AES_qz_Crypt.encryptContent(uuid));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // These two groups come from settings and the login service and can also be refreshed
        // alone through their public methods without rebuilding the device headers.
        setPushTokenToHeader();
        setUserInfoToHeader();
    }

    public void setPushTokenToHeader() {
        BaseHttpClient.addHttpHeader("KY-TOKEN", getAppSettings().getGeTuiClientId());
    }

    public void setUserInfoToHeader() {
        // Each value comes from the login service found through ARouter, so ARouter must be
        // initialised before this runs.
        ILoginService iLoginService = ArouterTurn.getLoginService();
        BaseHttpClient.addHttpHeader("KY-SCHID", iLoginService.getSchID());
        BaseHttpClient.addHttpHeader("KY-SPEID", iLoginService.getSpecID());
        BaseHttpClient.addHttpHeader("KY-YEAR", iLoginService.getYear());
        BaseHttpClient.addHttpHeader("KY-PRESCHID", iLoginService.getPreSchID());
        BaseHttpClient.addHttpHeader("KY-PROID", iLoginService.getProid());
    }

    @Override
    public void OnAppInBackground(String classfullname) {
        if (!Utility.checkIsInMainProcess()) {
            return;
        }
        // Only a switch from active to inactive records the stop time, sends a usage event
        // labelled with the current hour, queues SEND_APP_STOP, frees the image memory cache,
        // stops the screen receiver and marks the learn service inactive. For example, at 14:37
        // the "HH" label part is "14".
        if (isAppActive) {
            mAppSettings.setAppLastStopTime(System.currentTimeMillis());
            GAEventModel model = new GAEventModel();
            model.cat = GAHelper.ga_event_category_sys;
            model.action = GAHelper.ga_event_action_sys_home;
            model.label = GAHelper.getLabel("f", TimeUtil.formateMillis(System.currentTimeMillis(), "HH"));
            sendGaHandleService(model);
            sendStartService("SEND_APP_STOP");
            ImageManager.clearImageMemoryCache(this);
            unRegisterScreenListener();
            ArouterTurn.getLearnService().setActiveStatue(false);
        }
        isAppActive = false;
    }

    private String mNowResumeAct;

    /**
     * Fails when the user agreement check fails, when the class is the splash screen, or when the
     * name is empty and the splash screen was the last resumed activity; an empty name after any
     * other screen passes.
     */
    private boolean startValidCheck(String classfullname) {
        boolean flag = ArouterTurn.getLoginService().checkTreatyValid();
        if (!flag) {
            return false;
        }
        if (SplashActivity.class.getName().equals(classfullname)) {
            return false;
        }
        if (TextUtils.isEmpty(classfullname) && SplashActivity.class.getName().equals(mNowResumeAct)) {
            return false;
        }
        return true;
    }

    @Override
    public void OnAppInForeground(String classfullname) {
        if (!Utility.checkIsInMainProcess()) {
            return;
        }
        if (!startValidCheck(classfullname)) {
            return;
        }
        if (!isAppActive) {
            Logger.e("OnAppInForeground");
            // HANDLE_PUTINFO is queued only when the calendar day differs from the last open,
            // compared as yyyyMMdd strings. An open at 23:50 followed by one at 00:10 the next day
            // gives different strings and sends it; two opens on the same day don't. The open time
            // is stored after the comparison, so the next switch compares against this one.
            String currentDate = TimeUtil.formateMillis(System.currentTimeMillis(), "yyyyMMdd");
            String lastOpenAppDate = TimeUtil.formateMillis(mAppSettings.getAppLastOpenTime(), "yyyyMMdd");
            if (!currentDate.equals(lastOpenAppDate)) {
                sendStartService("HANDLE_PUTINFO");
            }
            mAppSettings.setAppLastOpenTime(System.currentTimeMillis());
            GAEventModel model = new GAEventModel();
            model.cat = GAHelper.ga_event_category_sys;
            model.action = GAHelper.ga_event_action_sys_wake;
            model.label = GAHelper.getLabel("f", TimeUtil.formateMillis(System.currentTimeMillis(), "HH"));
            sendGaHandleService(model);
            sendStartService("SEND_APP_RUN");
            registerScreenListener();
            ArouterTurn.getLearnService().setActiveStatue(true);
        }
        // A rejected check returns earlier and leaves the flag unchanged.
        isAppActive = true;
    }

    @Override
    public boolean getIsAppInForeGround() {
        return isAppActive;
    }

    public void sendGaHandleService(GAEventModel model) {
        try {
            // The event reaches PushWorker as JSON under GA_EVENT_INFO, with HANDLE_TYPE telling
            // the worker what to do; a serialisation or scheduling failure is logged and the event
            // is dropped.
            String info = getGson().toJson(model);
            Data pushData = new Data.Builder()
                    .putString("HANDLE_TYPE", "SEND_GA_EVENT")
                    .putString("GA_EVENT_INFO", info)
                    .build();
            PushWorker.startPushWorkerService(this, pushData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void sendStartService(String type) {
        // The job's only input is the command name under HANDLE_TYPE, such as SEND_APP_RUN or
        // SEND_APP_STOP.
        try {
            Data pushData = new Data.Builder()
                    .putString("HANDLE_TYPE", type)
                    .build();
            PushWorker.startPushWorkerService(this, pushData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDomainInfo(DomainInfo domainInfo) {
        // A null DomainInfo leaves the current domains and cookie listener as they are.
        if (domainInfo == null) {
            return;
        }
        BaseUrlConstant.setBaseDomain(domainInfo.getBase_pre(), domainInfo.getBase());           //基础域名
        BaseUrlConstant.setBangDomain(domainInfo.getBang());                    //问答网站域名
        BaseUrlConstant.setBBSDomain(domainInfo.getBbs());                      //帖子网站域名
        BaseUrlConstant.setCDNDomain(domainInfo.getCdn());                      //Cdn域名
        BaseUrlConstant.setLoghitsDomain(domainInfo.getLoghits());               //日志域名
        BaseUrlConstant.setChatDomain(domainInfo.getChat());                    //聊天域名
        BaseUrlConstant.setBangxuetangDomain(domainInfo.getXuetang_pre(), domainInfo.getXuetang());   //帮学堂域名
        BaseUrlConstant.setIMDomain(domainInfo.getIm());        //IM域名
        // Each non-null call hands BaseHttpClient a new CookieInvalidListener, which has no state
        // of its own.
        BaseHttpClient.setHttpCommonListener(new CookieInvalidListener());
    }


    /**
     * 将域名cookie设置到请求客户端，跳过登录相关的cookie
     */
    public void setHttpDomainCookie() {
        List<HttpCookie> cookies = MyCommonUtil.getCookiesForDomain();
        // The client's cookies are cleared only when the list has entries, so a null or empty list
        // keeps the current ones. With cookies A, the login cookie and B, the client ends up with
        // A and B.
        if (cookies != null && cookies.size() > 0) {
            BaseHttpClient.clearCookies();
        }
        if (cookies == null) {
            return;
        }
        for (HttpCookie cookie : cookies) {
            if (Constant.COOKIE_NAME.equals(cookie.getName()) || Constant.COOKIE_NAME_QZ.equals(cookie.getName())) {
                continue;
            }
            BaseHttpClient.setCookies(cookie);
        }
    }

    /**
     * COOKIE失效监听处理
     */
    private static class CookieInvalidListener implements AbsHttpClient.HttpCommonListener {

        /**
         * Static, so the listener holds no reference to an application instance; it passes the
         * list straight to onSomeDomainInvalid.
         */
        @Override
        public void onCookieMakeInvalid(ArrayList<HttpCookie> invalidCookies) {
            KYApplication.onSomeDomainInvalid(invalidCookies);
        }
    }

    /**
     * 某个域名的cookie失效处理，登录cookie失效时退出登录
     */
    private static void onSomeDomainInvalid(ArrayList<HttpCookie> httpCookies) {
        if (httpCookies == null || httpCookies.size() == 0) {
            return;
        }
        boolean hasInValidCookie = false;
        // The loop doesn't stop at the first match; one COOKIE_NAME entry anywhere in the list is
        // enough. COOKIE_NAME_QZ doesn't trigger a log-out here.
        for (HttpCookie cookie : httpCookies) {
            if (Constant.COOKIE_NAME.equals(cookie.getName())) {
                hasInValidCookie = true;
            }
        }
        ILoginService loginService = ArouterTurn.getLoginService();

        // An invalid login cookie with no signed-in user changes nothing. After a log-out the
        // event reaches the home tab and both browser fragments, which subscribe to it in
        // KYEventBusIndex, and then a toast shows with a duration argument of 1000.
        if (hasInValidCookie && loginService.isUserLogin()) {//登录cookie失效了
            loginService.doUserLogout();
            OnLoginChangedEvent event = new OnLoginChangedEvent();
            event.isLoginChanged = true;
            EventBus.getDefault().post(event);
            CustomToast.makeText(BaseApplication.getContext().getString(R.string.info_cookie_has_deleted), 1000);
        }
    }

    public void registerScreenListener() {
        // Listens for screen-off and user-present broadcasts. OnAppInForeground calls it on each
        // switch to active and OnAppInBackground undoes it; registration errors are only logged.
        if (!Utility.checkIsInMainProcess()) {
            return;
        }
        if (mScreenReceiver == null) {
            mScreenReceiver = new SystemScreenReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        try {
            registerReceiver(mScreenReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void unRegisterScreenListener() {
        if (!Utility.checkIsInMainProcess()) {
            return;
        }
        // Nothing to remove if no receiver was ever created. Unregistering a receiver that isn't
        // registered throws IllegalArgumentException, which the catch logs.
        if (mScreenReceiver == null) {
            return;
        }
        try {
            unregisterReceiver(mScreenReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public boolean isCommonKey() {
        // True when the encryption helper reports "1". Otherwise it is false for one specific app
        // channel only and true for every other channel.
        KybEncryptUtil encryptUtil = new KybEncryptUtil();
        String ret = encryptUtil.getKybValidInfo(getApplication().getApplicationContext());
        if ("1".equals(ret)) {
            return true;
        }
        String channel = getAppChannel();
        if ("ky_wostore".equals(channel)) {
            return false;
        }
        return true;
    }

    /**
     * 系统内存不足时回调，应用不在前台时释放图片内存缓存
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (!isAppActive) {
            ImageManager.clearImageMemoryCache(this);
        }
    }

    /**
     * 系统内存吃紧时回调，按级别裁剪图片缓存
     *
     * @param level 内存裁剪级别
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        ImageManager.trimMemory(this, level);
    }

    public Activity getWeakActivity() {
        // Returns the last resumed activity, or null when none has resumed or it has been
        // collected. The reference is not cleared on pause, so it may point to a paused or
        // finished activity that hasn't been collected yet.
        if (mWeakActivity == null) {
            return null;
        }
        return mWeakActivity.get();
    }

    private WeakReference<Activity> mWeakActivity;


    /**
     * 此处重写Resources，每次以默认配置刷新资源
     *
     * @return 刷新后的Resources
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // A default Configuration sets fontScale to 1.0, so each call resets the font scale and
        // text sizes don't follow the system font-size setting. Any failure is logged and the
        // resources are returned unchanged.
        android.content.res.Configuration config = new android.content.res.Configuration();
        config.setToDefaults();
        try {
            res.updateConfiguration(config, res.getDisplayMetrics());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * WorkManager uses this configuration when it initialises itself through the application's
     * Configuration.Provider, which covers the PushWorker jobs queued above.
     */
    @Override
    public Configuration getWorkManagerConfiguration() {
        //修改WorkManager日志输出级别
        return new Configuration.Builder()
                .setMinimumLoggingLevel(android.util.Log.DEBUG)
                .build();
    }
}
