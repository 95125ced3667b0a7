/*
 * Holds process-wide state for an account SDK as a lazily created singleton. init records the
 * client id and application, stores the SDK and tourist configs as JSON in shared preferences,
 * starts a new session, and registers activity and network tracking before asking the server for
 * init config. The server response is merged with the cached init entity and stored again. Each
 * time the stored entity enables a carrier, a background task prepares one-key phone login.
 * Getters fall back to what init stored when their in-memory field is empty, and calls that use
 * mApplication need init to have run first.
 */
package com.garrora.user.fusion.manager;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.garrora.user.device.entity.TalDeviceSdkConfig;
import com.garrora.user.device.openapi.TalDeviceSdk;
import com.garrora.user.fusion.config.TalAccConstant;
import com.garrora.user.fusion.config.TalAccSdkConfig;
import com.garrora.user.fusion.config.TalAccTouristConfig;
import com.garrora.user.fusion.config.TalAccUIConfig;
import com.garrora.user.fusion.config.TalIdentityChangeConfig;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccInitEntity;
import com.garrora.user.fusion.entity.TalAccInitListEntity;
import com.garrora.user.fusion.entity.TalAccReq;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.http.TalHttpCallBack;
import com.garrora.user.fusion.http.TalHttpManager;
import com.garrora.user.fusion.http.TalHttpRequestParams;
import com.garrora.user.fusion.listener.TalAccQuickLoginInitListener;
import com.garrora.user.fusion.ums.TalAccUmsManager;
import com.garrora.user.fusion.util.MD5Utils;
import com.garrora.user.fusion.util.TalAccLanguageUtils;
import com.garrora.user.fusion.util.TalAccLoggerFactory;
import com.garrora.user.fusion.util.TalAccStoreUtil;
import com.garrora.user.fusion.util.TalDeviceUtils;

import java.util.Locale;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * sdk 代理类
 * <p>
 * 完成 sdk 的数据初始化,接口与sdk的桥梁等功能
 */
public class TalAccSdk {
    /**
     * Log tag used both by the SDK logger and by plain Log calls.
     */
    public static final String TAG = "TalFusion";
    public static final String ERROR = "TalError";
    /**
     * Set true near the end of a successful init; later init calls then return 0 at once, and
     * setLocale and isInited() depend on it.
     */
    private boolean isInited;
    private String clienId;
    private String packageName;
    private String localeStr;
    private TalAccSdkConfig mConfig;
    private TalAccInitEntity mInitEntity;
    /**
     * Wall-clock millis of the last server init request, set by getInitConfig.
     */
    private long updateTime;
    /**
     * Starts true, so on API 24 and above the network is reported available until the
     * default-network callback says otherwise.
     */
    private boolean isNetAvailable = true;
    private Application mApplication;
    /**
     * volatile so a value written by init or gettConfig is visible to readers on other threads.
     */
    private volatile TalAccTouristConfig tConfig;
    private TalAccQuickLoginInitListener talAccQuickLoginInitListener;
    private TalAccUIConfig talAccUIConfig;
    // 身份切换
    private TalIdentityChangeConfig identityChangeConfig;
    //是否调用Sdk的注册activity生命周期
    private boolean isInitActivityCallBack = false;
    /**
     * Optional listener that receives only the created and destroyed events from the SDK's own
     * lifecycle callbacks.
     */
    private Application.ActivityLifecycleCallbacks mLifecycleCallbacks;
    /**
     * Number of started but not yet stopped activities; isFrontRunning treats any count above zero
     * as foreground.
     */
    private int startCount = 0;

    /**
     * Defaults to SMS verification codes.
     */
    private int sendType = TalAccReq.VerifyCode.SMS;

    private static TalAccSdk instance;

    private TalAccSdk() {

    }

    /**
     * Double-checked creation: the unlocked check skips the lock once the instance exists, and the
     * locked recheck stops two threads that both saw null from creating two instances.
     */
    public static TalAccSdk getInstance() {
        if (instance == null) {
            synchronized (TalAccSdk.class) {
                if (instance == null) {
                    instance = new TalAccSdk();
                }
            }
        }
        return instance;
    }


    /**
     * Null until init has accepted an application.
     */
    public Application getApplication() {
        return mApplication;
    }

    /**
     * 检查SDK状态是否为初始化
     * @return
     */
    public boolean isInited() {
        if (!isInited) {
            Log.e(TAG, "talaccsdk uninit");
        }
        return isInited;
    }

    @Deprecated
    public int init(String clienId, Application application, TalAccSdkConfig config) {
        // Forwards to the full init with the default tourist config.
        return init(clienId,application, config, TalAccTouristConfig.getDefault());
    }

    /**
     * sdk 初始化
     *
     * @return 0 sdk初始化成功
     * -1 sdk初始化失败
     */
    public int init(String clienId, Application application,
                    TalAccSdkConfig config, TalAccTouristConfig touristConfig) {
        // A second init is a no-op that reports success, so any new client id or config passed
        // later is ignored.
        if (isInited) {
            return 0;
        }
        if (TextUtils.isEmpty(clienId) || application == null) {
            return -1;
        }
        this.clienId = clienId;
        this.packageName = application.getPackageName();

        this.mApplication = application;
        // Skips registration when registerActivityLifecycleCallbacksPre already registered the
        // callbacks; registering again would count each start and stop twice.
        if (!isInitActivityCallBack) {
            registerLifecycle(application);
        }

        // A null config is replaced with a default one, so mConfig is non-null for the device SDK
        // setup below.
        if (config == null) {
            this.mConfig = new TalAccSdkConfig();
        } else {
            this.mConfig = config;
        }

        TalDeviceSdkConfig deviceSdkConfig = new TalDeviceSdkConfig();
        deviceSdkConfig.setDebug(this.mConfig.isDebug());
        deviceSdkConfig.setBusinessType(this.mConfig.getBusinessType());
        TalDeviceSdk.getInstance().initialize(application, deviceSdkConfig, clienId);

        // Stored as JSON so getConfig and gettConfig can rebuild the configs from shared
        // preferences.
        TalAccStoreUtil.getSharedPrefUtil(application).setValue("sp_tal_acc_config", JSON.toJSONString(mConfig));
        this.tConfig = touristConfig;
        TalAccStoreUtil.getSharedPrefUtil(application).setValue("sp_tal_acc_tourist_config", JSON.toJSONString(tConfig));
        //session
        initSession(application);
        TalAccSessionApiImp.getInstance().initBroadCast();
        TalAccSessionApiImp.getInstance().initStorage();

        TalAccUmsManager.getInstance().onSystem(null,"SDKInit","SDK初始化");

        // From here isInited() returns true and setLocale is accepted; the remaining steps run
        // after the flag is set.
        isInited = true;

        // Uses whatever init config a previous run stored, so one-key login can start before the
        // server refresh below completes.
        initPrePhoneNumberLogin();

        //进行网络监听处理
        registerNetworkCallback(application);

        //获取SDK初始化配置
        getInitConfig();
        return 0;
    }

    /**
     * Start and stop adjust startCount for foreground tracking, and create and destroy are
     * forwarded to mLifecycleCallbacks when it is set. Every event is logged through the SDK
     * logger once inited, otherwise through Log.
     */
    private void registerLifecycle(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                if (mLifecycleCallbacks != null) {
                    mLifecycleCallbacks.onActivityCreated(activity, bundle);
                }
                // Logging failures are swallowed so a logger problem does not break the host
                // activity's lifecycle.
                try {
                    if (isInited) {
                        TalAccLoggerFactory.getLogger(TAG).i(activity.getClass().getName() + "create");
                    } else {
                        Log.i(TAG, activity.getClass().getName() + "create");
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Example: A starts (1), B starts (2), A stops (1); the app still counts as
                // foreground until B stops and the count reaches 0.
                startCount++;
                try {
                    if (isInited) {
                        TalAccLoggerFactory.getLogger(TAG).i(activity.getClass().getName() + "start count=" + startCount);
                    } else {
                        Log.i(TAG, activity.getClass().getName() + "start count=" + startCount);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                startCount--;
                try {
                    if (isInited) {
                        TalAccLoggerFactory.getLogger(TAG).i(activity.getClass().getName() + "stop count=" + startCount);
                    } else {
                        Log.i(TAG, activity.getClass().getName() + "stop count=" + startCount);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (mLifecycleCallbacks != null) {
                    mLifecycleCallbacks.onActivityDestroyed(activity);
                }
                try {
                    if (isInited) {
                        TalAccLoggerFactory.getLogger(TAG).i(activity.getClass().getName() + "destroy");
                    } else {
                        Log.i(TAG, activity.getClass().getName() + "destroy");
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 设置一键登录初始化成功的回调
     */
    public void setTalAccQuickLoginInitListener(TalAccQuickLoginInitListener talAccQuickLoginInitListener) {
        this.talAccQuickLoginInitListener = talAccQuickLoginInitListener;
    }

    /**
     * True while at least one activity is between onActivityStarted and onActivityStopped.
     */
    public boolean isFrontRunning() {
        return startCount > 0;
    }

    public String getClienId() {
        return clienId;
    }

    public String getPackageName() {
        return packageName;
    }

    public TalAccSdkConfig getConfig() {
        // Every call rereads the stored JSON and replaces mConfig, so the persisted copy wins over
        // the in-memory one.
        try {
            String configStr = TalAccStoreUtil.getSharedPrefUtil(mApplication).getValue("sp_tal_acc_config", "");
            if (!TextUtils.isEmpty(configStr)) {
                mConfig = JSON.parseObject(configStr, TalAccSdkConfig.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "config = null", e);
        }
        // With nothing stored and no in-memory config, a non-debug, non-logging default is
        // installed; setConfig also persists it and triggers a new server init request.
        if (mConfig == null) {
            Log.e(TAG, "config = null");
            setConfig(new TalAccSdkConfig()
                    .setDebug(false)
                    .setLog(false));
        }
        return mConfig;
    }

    private void setConfig(TalAccSdkConfig config) {
        this.mConfig = config;
        TalAccStoreUtil.getSharedPrefUtil(mApplication).setValue("sp_tal_acc_config", JSON.toJSONString(mConfig));
        //获取SDK初始化配置
        getInitConfig();
    }

    public TalAccInitEntity getInitEntity() {
        // Lazily loaded from the stored init config; the "{}" default parses to an empty entity,
        // and the fallback below means this never returns null.
        if (mInitEntity == null) {
            String config = TalAccStoreUtil.getSharedPrefUtil(mApplication).getValue("sp_tal_acc_init_config", "{}");
            try {
                mInitEntity = JSON.parseObject(config, TalAccInitEntity.class);
            } catch (Exception e) {
                TalAccLoggerFactory.getLogger(TAG).i(Thread.currentThread().getStackTrace()[1].getMethodName() + "发生的异常是: " + e);
            }
        }
        if (mInitEntity == null) {
            mInitEntity = new TalAccInitEntity();
        }
        return mInitEntity;
    }

    public boolean setLocale(Locale locale) {
        if (!isInited) {
            return false;
        }
        // The language applied to the app is the supported fallback from TalAccLanguageUtils,
        // while the stored string records the requested locale only when that locale is supported.
        Locale newLocale = TalAccLanguageUtils.getSupportLanguage(locale);
        if (mApplication != null) {
            TalAccLanguageUtils.setLanguage(mApplication, newLocale);
        }
        if (TalAccLanguageUtils.isSupportLanguage(locale)) {
            // Example: a supported Locale("en", "US") is stored as "en-US"; an unsupported locale
            // is stored as "default".
            localeStr = locale.getLanguage() + "-" + locale.getCountry();
            TalAccStoreUtil.getSharedPrefUtil(mApplication).setValue("sp_tal_acc_language", localeStr);
        } else {
            localeStr = "default";
            TalAccStoreUtil.getSharedPrefUtil(mApplication).setValue("sp_tal_acc_language", localeStr);
        }
        return true;
    }

    public String getLocaleStr() {
        // The in-memory value is used unless it is empty or "default"; then the stored value is
        // read, falling back to "default" if reading fails.
        String localeStr = this.localeStr;
        if (TextUtils.isEmpty(localeStr) || localeStr.equals("default")) {
            localeStr = "default";
            try {
                localeStr = TalAccStoreUtil.getSharedPrefUtil(mApplication).getValue("sp_tal_acc_language", "default");
            } catch (Exception e) {
            }
        }
        return localeStr;
    }

    /**
     * 注册logout 消息广播
     *
     * @param logoutBroadcast
     */
    public void registLogoutBroadcast(BroadcastReceiver logoutBroadcast) {
        // The action is the package name plus ".talacclogout"; mApplication must already be set by
        // init.
        IntentFilter intentLogout = new IntentFilter(getLogoutAction());
        mApplication.registerReceiver(logoutBroadcast, intentLogout);
    }

    /**
     * Application.onCreate之前调用，预先注册Application.ActivityLifecycleCallbacks
     *
     * @param application
     */
    public void registerActivityLifecycleCallbacksPre(Application application) {
        // The flag makes the later init skip its own registration, so the callbacks are installed
        // once.
        registerLifecycle(application);
        isInitActivityCallBack = true;
    }

    public boolean isNetAvailable() {
        // On API 24 and above the flag kept by the default-network callback is returned; older
        // versions query TalDeviceUtils on each call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return isNetAvailable;
        } else {
            return TalDeviceUtils.isNetWorkAvailable(mApplication);
        }
    }

    public String getLogoutAction() {
        // Example: for package "com.example.app" this yields "com.example.app.talacclogout", so
        // the action differs per host app.
        return getApplication().getPackageName() + ".talacclogout";
    }

    public String getHeartAction() {
        return getApplication().getPackageName() + ".talaccheart";
    }

    /**
     * 获取更新 action
     *
     * @return
     */
    public String getUpdateAction() {
        return getApplication().getPackageName() + ".updateTalAcc";
    }


    private void registerNetworkCallback(Application application) {
        ConnectivityManager manager;
        try {
            manager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
            // registerDefaultNetworkCallback exists only from API 24, matching the version split
            // in isNetAvailable.
            if (manager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                manager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        super.onAvailable(network);
                        Log.i(TAG, "network available");
                        isNetAvailable = true;

                    }

                    // onUnavailable and onLost both clear the flag; only onAvailable sets it
                    // again.
                    @Override
                    public void onUnavailable() {
                        super.onUnavailable();
                        Log.i(TAG, "network unavailable");
                        isNetAvailable = false;
                    }

                    @Override
                    public void onLost(Network network) {
                        super.onLost(network);
                        Log.i(TAG, "network lost");
                        isNetAvailable = false;
                    }
                });
            }
        } catch (Exception e) {
            // Registration failures are only printed, leaving isNetAvailable at its starting value
            // of true.
            e.printStackTrace();
        }
    }

    /**
     * 初始化app session 只有主进程才会重新创建
     *
     * @param application
     */
    private void initSession(Application application) {
        // Only the main process, whose process name equals the package name, starts a new session;
        // other processes keep the stored one.
        if (application.getPackageName().equals(TalDeviceUtils.getCurProcessName(application))) {
            // The session key is the MD5 digest of the device id joined with the current time in
            // millis, so each main-process init gets a new value.
            String session = MD5Utils.disgest(TalDeviceUtils.getOnlyDeviceId() + System.currentTimeMillis());
            TalAccStoreUtil.getSharedPrefUtil(application).setValue("sp_tal_umsagemt_session", session);
            //重置session_id
            TalAccStoreUtil.getSharedPrefUtil(application).setValue("sp_tal_session_id", "");
            //重置sequence_id
            TalAccStoreUtil.getSharedPrefUtil(application).setValue("sp_tal_sequence_id", "");
        }
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        // getInitConfig overwrites this on each server request, replacing any value set here.
        this.updateTime = updateTime;
    }

    private void getInitConfig() {
        // Server init is requested only from the main process, so secondary processes that call
        // init send nothing.
        if (!mApplication.getPackageName().equals(TalDeviceUtils.getCurProcessName(mApplication))) {
            return;
        }

        updateTime = System.currentTimeMillis();
        initSdk();
    }

    private void initSdk() {
        TalHttpRequestParams params = new TalHttpRequestParams();
        // The tourist settings are sent as strings; gettConfig throws IllegalStateException if no
        // tourist config is in memory or in storage.
        params.addBodyParam("tourist_type", gettConfig().getTouristTypeString());
        params.addBodyParam("tourist_auto", gettConfig().getTouristAutoString());
        TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_TAL_URL_SDK_INIT(), params, new TalHttpCallBack() {
            @Override
            public void onSuccess(Object result) {
                // The previously cached entity is read first so its clients and package list can
                // be reused.
                if (result == null) {
                    return;
                }
                TalAccInitEntity initEntity;
                try {
                    String localeJson = TalAccStoreUtil.getSharedPrefUtil(mApplication).getValue("sp_tal_acc_init_config", "");
                    if (!TextUtils.isEmpty(localeJson)) {
                        initEntity = JSON.parseObject(localeJson, TalAccInitEntity.class);
                    } else {
                        initEntity = null;
                    }
                } catch (Exception e) {
                    initEntity = null;
                    TalAccLoggerFactory.getLogger(TAG).i("获取local entity异常: " + e);
                }
                //初始化内容
                TalAccInitEntity entity = null;
                try {
                    entity = JSON.parseObject(result.toString(), TalAccInitEntity.class);
                    if (TalAccSdk.getInstance().getConfig().isDebug()) {

                    }
                } catch (Exception e) {
                    TalAccLoggerFactory.getLogger(TAG).i(Thread.currentThread().getStackTrace()[1].getMethodName() + "发生的异常是: " + e);
                }
                // An unparseable response leaves both mInitEntity and the stored config unchanged.
                if (entity == null) {
                    return;
                }
                // A one-element array gives the nested callback a mutable holder for the entity,
                // since an anonymous class can only capture effectively final locals.
                final TalAccInitEntity[] finalEntity = {entity};
                // Cache hit: when the stored pkg_md5 is non-empty and equals the server's, the
                // stored clients and packages are copied onto the new entity and the package list
                // request is skipped.
                if (initEntity != null && !TextUtils.isEmpty(initEntity.getPkg_md5()) && initEntity.getPkg_md5().equals(finalEntity[0].getPkg_md5())) {
                    mInitEntity = finalEntity[0];
                    mInitEntity.setClients(initEntity.getClients());
                    mInitEntity.setPackages(initEntity.getPackages());
                    TalAccStoreUtil.getSharedPrefUtil(mApplication).setValue("sp_tal_acc_init_config", JSON.toJSONString(mInitEntity));
                    initPrePhoneNumberLogin();
                } else {
                    // Cache miss: the package list is fetched and merged into the new entity, and
                    // its md5 becomes the key for the next comparison.
                    TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_TAL_URL_SDK_LIST(), new TalHttpRequestParams(), new TalHttpCallBack() {
                        @Override
                        public void onSuccess(Object result) {
                            try {
                                TalAccInitListEntity list = JSON.parseObject(result.toString(), TalAccInitListEntity.class);
                                // Example: stored md5 "a1" and server md5 "b2" differ, so the list
                                // is fetched; its md5 is set on the entity and its packages are
                                // appended to those from the init response.
                                finalEntity[0].setPkg_md5(list.getMd5());
                                finalEntity[0].getPackages().addAll(list.getPackages());
                            } catch (Exception e) {
                                TalAccLoggerFactory.getLogger(TAG).i("获取init list异常: " + e);
                                // An empty md5 never passes the cache check above, so a failed
                                // merge forces a fresh list fetch on the next init.
                                finalEntity[0].setPkg_md5("");
                            } finally {
                                // Stored in finally so the init response is kept even when the
                                // list merge fails.
                                mInitEntity = finalEntity[0];
                                TalAccStoreUtil.getSharedPrefUtil(mApplication).setValue("sp_tal_acc_init_config", JSON.toJSONString(mInitEntity));
                                initPrePhoneNumberLogin();
                            }
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            super.onError(errorCode, errorMsg);
                            TalAccLoggerFactory.getLogger(TAG).i("获取init list on error:" + errorMsg);
                            // On list error the new entity is not stored; one-key login is still
                            // prepared from the previously stored config.
                            initPrePhoneNumberLogin();
                        }
                    });
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Server init errors are only logged, and only in debug mode; the cached config
                // stays in use.
                if (TalAccSdk.getInstance().getConfig().isDebug()) {
                    Log.e(TalAccSdk.TAG, "onError: " + "初始化参数与服务端配置不一致");
                }
            }
        });
    }


    /**
     * Reads the init config from storage rather than from mInitEntity, so it also works on the
     * first call in init before any server response.
     */
    private void initPrePhoneNumberLogin() {
        String localeJson;
        TalAccInitEntity initEntity = null;
        try {
            localeJson = TalAccStoreUtil.getSharedPrefUtil(mApplication).getValue("sp_tal_acc_init_config", "");
            if (!TextUtils.isEmpty(localeJson)) {
                initEntity = JSON.parseObject(localeJson, TalAccInitEntity.class);
            }

            TalAccLoggerFactory.getLogger(TAG).i("初始化一键登录 ");
            if (initEntity != null
                    && initEntity.getSim_login() != null && !TextUtils.isEmpty(initEntity.getSim_login().getKey_v2())) {
                TalAccLoggerFactory.getLogger(TAG).i("kv2初始化一键登录 ");
                // Prepared only when key_v2 is present and at least one carrier flag equals 1.
                if (initEntity.getSim_login().getMobile() == 1 || initEntity.getSim_login().getTelecom() == 1 || initEntity.getSim_login().getUnicom() == 1) {
                    // A single-thread scheduler runs prePhoneNumberLogin off the calling thread
                    // with no delay; shutdown still lets the already scheduled task run, and then
                    // the thread ends.
                    ScheduledThreadPoolExecutor scheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(1);
                    scheduledThreadPoolExecutor.schedule(new Runnable() {
                        @Override
                        public void run() {
                            prePhoneNumberLogin();
                        }
                    }, 0, TimeUnit.SECONDS);
                    scheduledThreadPoolExecutor.shutdown();
                }
            }
        } catch (Exception e) {
            TalAccLoggerFactory.getLogger(TAG).i("获取local entity异常: " + e);
        }
    }

    private void prePhoneNumberLogin() {
        // This can run twice per init, once from cached config and once after the refresh. The
        // checks below stop it outside the main process, when the login switch is off, or when
        // one-key login is already usable.
        if (!mApplication.getPackageName().equals(TalDeviceUtils.getCurProcessName(mApplication))) {
            return;
        }
        if (!TalAccApiFactory.getTalAccQuickLoginApi().checkAuthLoginSwitch()) {
            return;
        }
        if (((TalAccQuickLoginImp) TalAccApiFactory.getTalAccQuickLoginApi()).isOneKeyLoginUsable()) {
            return;
        }
        ((TalAccQuickLoginImp) TalAccApiFactory.getTalAccQuickLoginApi()).getCheckEnvAvailable(new TalAccApiCallBack<String>() {
            // When the environment check succeeds, pre-login starts and the listener set through
            // setTalAccQuickLoginInitListener is notified.
            @Override
            public void onSuccess(String s) {
                ((TalAccQuickLoginImp) TalAccApiFactory.getTalAccQuickLoginApi()).autoPrePhoneNumberLogin(mApplication);
                TalAccLoggerFactory.getLogger("").i("一键登录初始化成功");
                if (talAccQuickLoginInitListener != null) {
                    talAccQuickLoginInitListener.onInitSuccess();
                }
            }

            @Override
            public void onError(TalAccErrorMsg talAccErrorMsg) {
                super.onError(talAccErrorMsg);
                // Environment check failures are only logged; the listener is not called.
                TalAccLoggerFactory.getLogger("").i(talAccErrorMsg.getMsg());
            }
        });
    }


    /**
     * Registers a receiver for the update action whose onReceive only passes the broadcast on to
     * PushAutoTrackHelper.
     */
    private void initBroadcast() {
        IntentFilter intentUpdateTalAcc = new IntentFilter(getUpdateAction());
        mApplication.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            }
        }, intentUpdateTalAcc);
    }


    /**
     * Package-private hook that stores a single forwarding target; a later call replaces the
     * earlier one.
     */
    void registerActivityListener(Application.ActivityLifecycleCallbacks mLifecycleCallbacks) {
        this.mLifecycleCallbacks = mLifecycleCallbacks;
    }


    /**
     * 获取设备ID
     *
     * @return
     */
    public String getDeviceId() {
        return TalDeviceUtils.getOnlyDeviceId();
    }

    protected int getTouristType() {
        return gettConfig().getTouristType();
    }

    protected int getTouristAutoType() {
        return gettConfig().getTouristAuto();
    }

    /**
     * Lazily restores the tourist config from storage; if none is in memory or stored, it throws
     * IllegalStateException telling the caller to init first.
     */
    private TalAccTouristConfig gettConfig() {
        if (tConfig == null) {
            String configStr = TalAccStoreUtil.getSharedPrefUtil(mApplication).getValue("sp_tal_acc_tourist_config", "");

            try {
                tConfig = JSON.parseObject(configStr, TalAccTouristConfig.class);
            } catch (Exception e) {

                TalAccLoggerFactory.getLogger(TAG).i(Thread.currentThread().getStackTrace()[1].getMethodName() + "发生的异常是: " + e);

            }
        }
        if (tConfig == null) {
            throw new IllegalStateException("必须先初始化");
        }
        return tConfig;
    }

    public TalIdentityChangeConfig getIdentityChangeConfig() {
        return identityChangeConfig;
    }

    /**
     * 身份切换
     */
    public void setIdentityChangeConfig(TalIdentityChangeConfig identityChangeConfig) {
        this.identityChangeConfig = identityChangeConfig;
    }

    /**
     * 获取验证码发送方式
     *
     * @return
     */
    public int getSendType() {
        return sendType;
    }


    public TalAccUIConfig getTalAccUIConfig() {
        // Created on first use, so callers always get a non-null config; setTalAccUIConfigBottom
        // writes into the same instance.
        if (talAccUIConfig == null) {
            talAccUIConfig = new TalAccUIConfig();
        }
        return talAccUIConfig;
    }

    /**
     * 设置横屏下底部View高度
     *
     * @param landBottomMarginHeight
     */
    public void setTalAccUIConfigBottom(int landBottomMarginHeight) {
        if (talAccUIConfig == null) {
            talAccUIConfig = new TalAccUIConfig();
        }
        talAccUIConfig.setLandBottomMarginHeight(landBottomMarginHeight);
    }


    public String getSDKVersion() {
        return "1.26.03";
    }
}
