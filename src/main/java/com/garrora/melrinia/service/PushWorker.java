/*
 * Runs background jobs for push messaging and app startup as a WorkManager worker. Callers put a
 * HANDLE_TYPE string and any payload into Data and call startPushWorkerService, which enqueues a
 * one-time request only when the login service's treaty check passes. doWork reads the type and
 * runs the matching handler: SDK and push setup at app init, sending the push client ID and device
 * settings to the server, turning a received push JSON into a server report, notification,
 * activity launch or special action, refreshing the home notice count, and sending analytics or
 * app run/stop reports. doWork returns success whatever those handlers or their HTTP calls end
 * with.
 */
package com.garrora.melrinia.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.collection.SimpleArrayMap;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.tortavex.xue.presenter.manager.SettingManager;
import com.tortavex.xue.presenter.manager.TImgManager;
import com.dorlerio.kmf.assemblylibrary.base.BaseAppKeyService;
import com.dorlerio.kmf.servicegrouplibrary.torlevo.TorlevoManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.iservice.ILoginService;
import com.melrinia.kybaseapp.model.HomeNoticeModel;
import com.melrinia.kybaseapp.model.event.OnHaveHomeNoticeEvent;
import com.melrinia.kywidgetlib.Logger;
import com.daldaza.BaseApplication;
import com.daldaza.bean.DomainInfo;
import com.daldaza.log.LogManager;
import com.daldaza.util.NotificationUtil;
import com.daldaza.util.Utility;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.garrora.melrinia.Constant;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.GAEventModel;
import com.garrora.melrinia.bean.PushDataModel;
import com.garrora.melrinia.bean.httpinterface.DomainInfoResponse;
import com.garrora.melrinia.bean.httpinterface.HomeNoticeResponse;
import com.garrora.melrinia.bean.httpinterface.InterfaceResponseBase;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;
import com.garrora.melrinia.ui.activity.HomeTabActivity;
import com.garrora.melrinia.utils.ApmManager;
import com.garrora.melrinia.utils.AppSettings;
import com.garrora.melrinia.utils.PushEventSendToServer;
import com.garrora.push.QZManagerPush;
import com.garrora.push.interfaces.PushApiListener;
import com.garrora.push.utils.ApiCallbackUtil;
import com.garrora.qz.curriculumlibrary.database.AppDatabase;
import com.garrora.qz.network.dns.HttpDnsManager;
import com.garrora.statistics.GAHelper;
import com.garrora.statistics.SensorsHelper;
import com.garrora.statistics.UMengHelper;
import com.garrora.xueersi.hybrid.api.TalHybrid;
import com.garrora.xueersi.hybrid.api.bean.TalHybridConfig;
import com.garrora.xueersi.hybrid.api.bean.TalHybridEnv;
import com.garrora.xueersi.hybrid.api.log.statistics.TalSTCallback;
import com.garrora.xueersi.hybrid.api.log.statistics.TalStaticsReqData;
import com.garrora.xueersi.hybrid.api.log.statistics.TalStaticsUnzipData;
import com.garrora.xueersi.hybrid.api.log.statistics.TalStaticsZipDownloadData;
import com.garrora.xueersi.hybrid.api.log.statistics.TalStatisticsWebPageLoadData;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class PushWorker extends Worker {

    /**
     * Input Data key whose value picks the job; the constants below it are the values doWork
     * compares against.
     */
    public final static String HANDLE_TYPE = "HANDLE_TYPE";
    public final static String SEND_APP_INIT = "SEND_APP_INIT";
    public final static String HANDLE_CLIENTID = "HANDLE_CLIENTID";
    public final static String HANDLE_PUTINFO = "HANDLE_PUTINFO";
    public final static String HANDLE_PUSHDATA = "HANDLE_PUSHDATA";
    /**
     * Int key for how a push is shown: 1 starts HomeTabActivity directly, any other value
     * (including the default 0) posts a notification.
     */
    public final static String HANDLE_PUSHDATA_TYPE = "HANDLE_PUSHDATA_TYPE";
    public final static String REQUERY_SYSTEM_NOTICE = "REQUERY_SYSTEM_NOTICE";
    public final static String SEND_GA_EVENT = "SEND_GA_EVENT";
    public final static String SEND_APP_RUN = "SEND_APP_RUN";
    public final static String SEND_APP_STOP = "SEND_APP_STOP";
    /**
     * Data key for a JSON-encoded GAEventModel read by the SEND_GA_EVENT job.
     */
    public final static String GA_EVENT_INFO = "GA_EVENT_INFO";

    private static final String TAG = "初始化";

    /**
     * Context handed in by WorkManager; handlers call getApplicationContext on it before using it
     * for foreground checks and activity starts.
     */
    private Context context;
    private AppSettings mAppSettings;
    private Gson gson;
    private KYApplication kyApp;
    private String contentUrl;

    /**
     * One reporter per worker instance; handlePushData reports each displayable push through it.
     */
    private PushEventSendToServer pushEventSendToServer = new PushEventSendToServer();

    boolean isLoading = false;

    /**
     * WorkManager creates a new instance for each enqueued request, so these cached settings, Gson
     * and application references live only for one job.
     */
    public PushWorker(@NonNull Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
        mAppSettings = AppSettings.getInstance(context);
        gson = new GsonBuilder().create();
        kyApp = KYApplication.getInstance();
    }

    /**
     * Nothing is enqueued when checkTreatyValid is false, so no job of any type runs before that
     * check passes; the Data must carry HANDLE_TYPE or doWork does nothing.
     */
    public static void startPushWorkerService(Context context, Data data) {
        boolean treatyValid = ArouterTurn.getLoginService().checkTreatyValid();
        if(treatyValid) {
            OneTimeWorkRequest myWorkRequest =
                    new OneTimeWorkRequest.Builder(PushWorker.class)
                            .setInputData(data)
                            .build();
            // Each call adds a separate request with no unique name, so two calls with the same
            // type run the job twice.
            WorkManager.getInstance(context).enqueue(myWorkRequest);
        }
    }

    @NonNull
    @Override
    public Result doWork() {
        Data inputData = getInputData();
        // A missing or empty type skips every branch and still returns success.
        String type = inputData.getString(HANDLE_TYPE);
        if (!TextUtils.isEmpty(type)) {
            // The type is a single string, so at most one of the following independent if-blocks
            // matches.
            if (SEND_APP_INIT.equals(type)) {
                // Checked again here because the flag can change between enqueueing and running,
                // and this branch starts every SDK that collects data.
                boolean treatyValid = ArouterTurn.getLoginService().checkTreatyValid();
                if(treatyValid) {
                    Log.i(TAG, "隐私授权合法,初始化友盟、保利威、神策、鸿鹄、集团APM、分享等SDK");
                    initLocalLog(KYApplication.getApplication());
                    UMengHelper.initUMSDK(KYApplication.getApplication());
                    SensorsHelper.initSensors(KYApplication.getApplication(), "ky", "android", "ky-app");
                    HttpDnsManager.initHttpDns(KYApplication.getApplication());
                    TorlevoManager.initTorlevo(KYApplication.getApplication(), BaseAppKeyService.isTest());
                    ApmManager.Companion.getInstance().initXesApm();
                    ArouterTurn.getShareService().initShareSDK(KYApplication.getApplication());
                    // Push setup comes after logging and analytics setup and before the listener
                    // registration below, so the push library exists when it later calls consult
                    // with a client ID.
                    QZManagerPush.getInstance().initPush(KYApplication.getApplication(), QZManagerPush.Companion.getMelrinia_flag());
                    AppDatabase.Companion.getInstance(KYApplication.getApplication());
                    // The push library calls consult with a fresh client ID; that ID is posted to
                    // the server at once rather than read back from AppSettings as setPushClientID
                    // does.
                    ApiCallbackUtil.getInstance().registerApi(PushApiListener.class, new PushApiListener() {
                        @Override
                        public void onReceived(String jsonObject) {
                            Log.i("MixPushManager", "onReceived=" + jsonObject);
                        }

                        @Override
                        public void consult(String clientID) {
                            try {
                                Log.i("MixPushManager", "consult. prepare put clientID to server. clientID=" + clientID);
                                // The anonymous listener keeps a reference to this worker and
                                // reads its context field when the callback fires, which can be
                                // after doWork has returned.
                                if (context != null) {
                                    pushClientIDPost(context.getApplicationContext(), clientID);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    initTalHybrid();
                    SettingManager.getInstance().init(KYApplication.getApplication());
                    TImgManager.init(KYApplication.getApplication());
                }else{
                    Log.i(TAG, "隐私授权不合法,不初初始化友盟、保利威、神策、鸿鹄、集团APM、分享等SDK");
                }
            }
            if (HANDLE_CLIENTID.equals(type)) {
                setPushClientID();
            }
            if (HANDLE_PUTINFO.equals(type)) {
                putDeviceInfoToService();
            }
            // The payload key reuses the same string as the type value, HANDLE_PUSHDATA.
            if (HANDLE_PUSHDATA.equals(type)) {
                String pushData = inputData.getString(HANDLE_PUSHDATA);
                int pushDataType = inputData.getInt(HANDLE_PUSHDATA_TYPE, 0);
                handlePushData(pushData, pushDataType);
            }
            if (REQUERY_SYSTEM_NOTICE.equals(type)) {
                queryHomeNoticeNum();
            }
            if (SEND_GA_EVENT.equals(type)) {
                String info = inputData.getString(GA_EVENT_INFO);
                // Gson returns null for a null string, so a request without GA_EVENT_INFO sends
                // nothing.
                GAEventModel model = gson.fromJson(info, GAEventModel.class);
                if (null != model) {
                    handleSendGaEvent(model);
                }
            }
            if (SEND_APP_RUN.equals(type)) {
                sendAppRunStopInfo(true);
            }
            if (SEND_APP_STOP.equals(type)) {
                sendAppRunStopInfo(false);
            }
        }
        // Always success, so WorkManager never retries any of these jobs.
        return Result.success();
    }

    /**
     * setPushTokenToHeader runs even when no client ID is stored yet; the server upload only
     * follows once one exists.
     */
    public void setPushClientID() {
        String clientid = mAppSettings.getGeTuiClientId();
        KYApplication.getInstance().setPushTokenToHeader();
        if (TextUtils.isEmpty(clientid)) {
            return;
        }
        putDeviceInfoToService();
    }

    /**
     * Posts the stored push client ID plus user and location fields to the pull-config endpoint;
     * without a stored ID nothing is sent.
     */
    public void putDeviceInfoToService() {
        ILoginService loginService = ArouterTurn.getLoginService();
        String token = mAppSettings.getGeTuiClientId();
        if (TextUtils.isEmpty(token)) {
            return;
        }
        SimpleArrayMap<String, Object> map = new SimpleArrayMap<>();
        map.put("tid", Constant.ANDROID_APP_ID);
        map.put("token", token);
        // Logged-out users are reported with uid "0" instead of their real UID.
        if (!ArouterTurn.getLoginService().isUserLogin()) {
            map.put("uid", "0");
        } else {
            map.put("uid", loginService.getUID());
        }
        map.put("proid", loginService.getProid());
        map.put("cityid", loginService.getCityID());
        map.put("schid", loginService.getSchIDs());
        map.put("speid", loginService.getSpecID());
        map.put("year", loginService.getYear());
        // switch is 1 when notifications are enabled and 2 when the user has turned them off, for
        // example 2 on a phone with the app's notifications blocked; 0 is sent only below KitKat,
        // where the check is skipped.
        map.put("switch", (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) ? (NotificationManagerCompat.from(BaseApplication.getContext()).areNotificationsEnabled() ? 1 : 2) : 0);

        // The worker's toString is used as the request tag; the result is only logged, and errors
        // show no tip to the user.
        BaseHttpClient.post(toString(), new Constant().INTERFACE_URL_POST_ADDPULLCONFIG, map, new HttpLoadListener<InterfaceResponseBase>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int tag, InterfaceResponseBase interfaceResponseBase) {
                Logger.e("putDeviceInfoToService result:" + tag);
            }

            @Override
            public void onFailure(String error, String msg) {

            }

            @Override
            public void onFinish() {

            }
        }.setIsShowErrorTip(false).setIsSkipCheckNet(true));
    }

    /**
     * Order matters here: system notices and bad input leave before the server report, foreground
     * INFO pushes are reported but not shown, and domain, file-log and chat pushes bypass the
     * user's receive settings.
     */
    private void handlePushData(String pushMessage, int MAKE_PUSH_TYPE) {
        if (TextUtils.isEmpty(pushMessage)) return;
        Logger.e("--------------handlePushData:" + pushMessage);
        PushDataModel pushModule = null;
        try {
            // A malformed JSON string is caught and leaves pushModule null, which ends processing
            // on the next check.
            pushModule = gson.fromJson(pushMessage, PushDataModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (pushModule == null) return;
        // A push that carries a url is treated as a link: its text is cleared and the url becomes
        // the id, so it passes the id check below.
        if (pushModule.url != null) {
            pushModule.alert = "";
            pushModule.id = pushModule.url;
        }
        if (pushModule.id == null) return;
        PushDataModel.PushDataTypeEnum push_data_type = PushDataModel.getPushDataType(pushModule.type);
        // A type value that getPushDataType does not map ends processing silently.
        if (push_data_type == null) return;
        //系统消息，更新首页消息标记
        if (PushDataModel.PushDataTypeEnum.SYSTEM_NOTICE == push_data_type) {
            queryHomeNoticeNum();
            return;
        }
        // The server report needs a task ID, so a missing or empty one is sent as "0".
        if (TextUtils.isEmpty(pushModule.taskid)) pushModule.taskid = "0";
        pushEventSendToServer.sendToServer(context, pushModule, false);
        if (push_data_type == PushDataModel.PushDataTypeEnum.INFO && Utility.isAppOnForeground(context.getApplicationContext()))
            return;
        if (push_data_type == PushDataModel.PushDataTypeEnum.DOMAININFO) {
            handleDomainInfo(pushModule);
            return;
        }
        if (push_data_type == PushDataModel.PushDataTypeEnum.FILE_LOG) {
            handleFileLogInfo(pushModule);
            return;
        }
        if (push_data_type == PushDataModel.PushDataTypeEnum.CHAT_MSG) {
            startHandleChatMsg(pushModule);
            return;
        }
        // forced equal to "1" skips the user's receive preferences; any other value, including
        // null, applies them.
        if (!"1".equals(pushModule.forced)) {
            switch (push_data_type) {
                case HOME_PAGE:
                case EXAM_NEWS:
                case NEWS_DETAIL:
                case APP_URL:
                case INFO:
                case STUDYROOMTIP:
                case THREAD_DETAIL:
                    // When the user has turned off hot-info pushes, these types are dropped after
                    // the server report and never shown.
                    boolean glIsReceivePushHotInfo = ArouterTurn.getUCenterService().getIsReceivePushHotInfo();
                    if (!glIsReceivePushHotInfo) {
                        return;
                    }
                    break;
                case SYSTEM_NOTICE:
                case SUGGESTION_REPLAY:
                    boolean isReceivePushSystemInfo = ArouterTurn.getUCenterService().getIsReceivePushSystemInfo();
                    if (!isReceivePushSystemInfo) {
                        return;
                    }
                    break;
            }
        }
        // Example: HANDLE_PUSHDATA_TYPE 1 opens HomeTabActivity at once with the model attached; 0
        // posts a notification instead.
        if (MAKE_PUSH_TYPE == 1) {
            makePush(context.getApplicationContext(), pushModule);
        } else {
            // nextInt gives 0 to 99,999,999, used as both the notification ID and the
            // PendingIntent request code, so two pushes rarely replace one another.
            int pushId = new Random().nextInt(100000000);
            makePushNotification(pushModule, pushId);
        }
    }

    /**
     * Starts HomeTabActivity with the push model in the extras; NEW_TASK is needed because the
     * context is not an Activity.
     */
    private void makePush(Context context, PushDataModel pushModule) {
        Intent intent = new Intent(context, HomeTabActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("PUSH_DATA_MODEL", pushModule);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Builds and posts a tappable notification that opens HomeTabActivity with the push model
     * under "PUSH_DATA_MODEL"; any exception is printed and the push is dropped.
     */
    private void makePushNotification(PushDataModel pushModule, int pushId) {
        try {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "KY_COMMON_DEFAULT_CHANNEL_ID");
            NotificationUtil.setNotificationIconColor(builder);
            if (TextUtils.isEmpty(pushModule.title)) {
                // Pushes without a title fall back to the app name.
                builder.setContentTitle(context.getString(R.string.app_name));
            } else {
                builder.setContentTitle(pushModule.title);
            }
            builder.setContentText(pushModule.alert);
            builder.setAutoCancel(true);
            boolean isHavePushSound = ArouterTurn.getUCenterService().getIsHavePushSound();
            // Only the default sound is added; other defaults such as vibration are left as the
            // builder sets them.
            if (isHavePushSound && pushModule.type != PushDataModel.PushDataTypeEnum.IM_MSG.getValue()) {//IM消息只保留震动
                builder.setDefaults(Notification.DEFAULT_SOUND);
            }
            builder.setWhen(System.currentTimeMillis());

            Intent intent = new Intent(context, HomeTabActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("PUSH_DATA_MODEL", pushModule);
            intent.putExtras(bundle);
            // The tracking hooks get the same request code, intent and flags as the real
            // getActivity call, so the click they record matches the PendingIntent that is used.
            PushAutoTrackHelper.hookIntentGetActivity(context, pushId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // FLAG_UPDATE_CURRENT makes a PendingIntent with the same request code and matching
            // intent carry this push's extras, so a reused ID opens the newest message.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, pushId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, context, pushId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            // Posting with an ID already on screen replaces that notification instead of adding
            // one.
            notificationManager.notify(pushId, builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chat pushes need a logged-in user; in the foreground the chat service connects instead of
     * notifying, in the background a notification with fixed text and the chat service's ID is
     * shown.
     */
    private void startHandleChatMsg(PushDataModel pushModule) {
        if (ArouterTurn.getLoginService().isUserLogin()) {
            try {
                if (Utility.isAppOnForeground(context.getApplicationContext())) {
                    ArouterTurn.getChatService().startChatServiceAndConnect(context);
                } else {
                    pushModule.alert = "你有一条新的院校群消息";
                    makePushNotification(pushModule, ArouterTurn.getChatService().getNotificationID());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same split as chat messages but uses the IM service's notification ID and keeps the push's
     * own text.
     */
    private void startHandleIMMsg(PushDataModel push_data) {
        if (!ArouterTurn.getLoginService().isUserLogin()) return;
        try {
            boolean isOnForeground = Utility.isAppOnForeground(context.getApplicationContext());
            if (isOnForeground) {
                ArouterTurn.getChatService().startChatServiceAndConnect(context);
            }
            if (!isOnForeground) {
                makePushNotification(push_data, ArouterTurn.getIMService().getNotificationID());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * An id of "1" passes true to openLogFile; any other id, including null, passes false.
     */
    private void handleFileLogInfo(PushDataModel pushData) {
        if(null == pushData) return;
        if(pushData.type != PushDataModel.PushDataTypeEnum.FILE_LOG.getValue()) return;
        if("1".equals(pushData.id)) {
            LogManager.getmInstance().openLogFile(true);
        } else {
            LogManager.getmInstance().openLogFile(false);
        }
    }

    /**
     * Saves the pushed id as the domain-lookup URL, then fetches it; a successful, non-empty reply
     * is saved and installed on the application.
     */
    private void handleDomainInfo(PushDataModel pushModule) {
        if (pushModule == null) {
            return;
        }
        if (pushModule.type != PushDataModel.PushDataTypeEnum.DOMAININFO.getValue()) {
            return;
        }
        if (TextUtils.isEmpty(pushModule.id)) {
            return;
        }
        mAppSettings.setDomainGetURL(pushModule.id);
        // The URL is read back from settings, so it is the value just stored by setDomainGetURL.
        BaseHttpClient.get("",
        		mAppSettings.getDomainGetURL(), new HttpLoadListener<DomainInfoResponse>() {
            @Override
            public void onSuccess(int tag, DomainInfoResponse interfaceResponseBase) {
                if (interfaceResponseBase == null || interfaceResponseBase.res == null) {
                    return;
                }
                DomainInfo res = interfaceResponseBase.res;
                if (res == null) return;
                res.saveFast();
                kyApp.setDomainInfo(res);
            }

            @Override
            public void onFailure(String error, String msg) {
                super.onFailure(error, msg);
            }
        }.setIsShowErrorTip(false).setIsSkipCheckNet(true));
    }

    /**
     * The URL template is filled with the app ID and the last refresh time of the push history
     * list, and a non-null result is passed on as an event; failures are only logged.
     */
    private void queryHomeNoticeNum() {
        BaseHttpClient.get(toString(), String.format(new Constant().INTERFACE_URL_GET_HOMENOTICE, Constant.ANDROID_APP_ID, ArouterTurn.getUCenterService().getPushHisListRefreshTime()),
                new HttpLoadListener<HomeNoticeResponse>() {
                    @Override
                    public void onSuccess(int tag, HomeNoticeResponse interfaceResponseBase) {
                        if (interfaceResponseBase != null) {
                            if (interfaceResponseBase.res != null) {
                                sendHomeNoticeEvent(interfaceResponseBase.res);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String error, String msg) {
                        Log.e("PushMessageCallback", "queryHomeNoticeNum_onFailure code = " + error + " ,msg = " + msg);
                    }
                }.setIsShowErrorTip(false).setIsSkipCheckNet(true));
    }

    /**
     * Posts on the default EventBus with flag true; subscribers elsewhere react to it, and nothing
     * is posted when the request fails.
     */
    private void sendHomeNoticeEvent(HomeNoticeModel pushData) {
        OnHaveHomeNoticeEvent event = new OnHaveHomeNoticeEvent();
        event.eventInfo = pushData;
        event.flag = true;
        EventBus.getDefault().post(event);
    }

    /**
     * Forwards category, action and label unchanged; null fields are passed as they are.
     */
    public void handleSendGaEvent(GAEventModel model) {
        GAHelper.sendEvent(model.cat, model.action, model.label);
    }

    /**
     * true builds the run URL from app ID and UID; false builds the stop URL, which also carries
     * the time between the last open and last stop.
     */
    private void sendAppRunStopInfo(boolean issRun) {
        String requestUrl;
        if (issRun) {
            requestUrl = String.format(new Constant().INTERFACE_URL_GET_APPRUN, Constant.ANDROID_APP_ID
                    , ArouterTurn.getLoginService().getUID());
        } else {
            // A negative difference means the stop time is older than the open time, so no stop
            // report is sent.
            long diff = mAppSettings.getAppLastStopTime() - mAppSettings.getAppLastOpenTime();
            if (diff < 0) return;
            // Integer division truncates, so a difference of 120,500 is sent as "120".
            requestUrl = String.format(new Constant().INTERFACE_URL_GET_APPSTOP, Constant.ANDROID_APP_ID
                    , ArouterTurn.getLoginService().getUID(), String.valueOf(diff / 1000));
        }
        // Fire-and-forget: the reply is ignored and errors show no tip.
        BaseHttpClient.get("",
                requestUrl
                , new HttpLoadListener<InterfaceResponseBase>() {
                    @Override
                    public void onSuccess(int tag, InterfaceResponseBase interfaceResponseBase) {

                    }
                }.setIsShowErrorTip(false).setIsSkipCheckNet(true));
    }

    /**
     * Sets up the hybrid library in release mode; each statistics callback only calls through to
     * the parent implementation.
     */
    private static void initTalHybrid() {
        TalHybridConfig talHybridConfig = new TalHybridConfig();
        talHybridConfig.talHybridEnv = TalHybridEnv.HybridEnvRelease;
        talHybridConfig.productId = "35";
        TalHybrid.init(KYApplication.getApplication(), talHybridConfig);
        TalHybrid.setupST(new TalSTCallback() {
            @Override
            public void statisticsReqData(TalStaticsReqData talStaticsReqData) {
                super.statisticsReqData(talStaticsReqData);
            }
            @Override
            public void statisticsZipDownloadData(TalStaticsZipDownloadData talStaticsZipDownloadData) {
                super.statisticsZipDownloadData(talStaticsZipDownloadData);
            }
            @Override
            public void statisticsUnzipData(TalStaticsUnzipData talStaticsUnzipData) {
                super.statisticsUnzipData(talStaticsUnzipData);
            }
            @Override
            public void statisticsWebPageLoadData(TalStatisticsWebPageLoadData talStatisticsWebPageLoadData) {
                super.statisticsWebPageLoadData(talStatisticsWebPageLoadData);
            }
        });
    }

    /**
     * Same request as putDeviceInfoToService, but takes the client ID from the caller and also
     * sends it as hu_client_id, with success and failure both logged.
     */
    private static void pushClientIDPost(Context context, String clientID) {
        ILoginService loginService = ArouterTurn.getLoginService();
        SimpleArrayMap<String, Object> map = new SimpleArrayMap<>();
        map.put("tid", Constant.ANDROID_APP_ID);
        map.put("token", clientID);
        if (!ArouterTurn.getLoginService().isUserLogin()) {
            map.put("uid", "0");
        } else {
            map.put("uid", loginService.getUID());
        }
        map.put("proid", loginService.getProid());
        map.put("cityid", loginService.getCityID());
        map.put("schid", loginService.getSchIDs());
        map.put("speid", loginService.getSpecID());
        map.put("year", loginService.getYear());
        map.put("hu_client_id", clientID);
        map.put("switch", (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) ? (NotificationManagerCompat.from(BaseApplication.getContext()).areNotificationsEnabled() ? 1 : 2) : 0);

        // The request tag is the context's class name.
        BaseHttpClient.post(context.getClass().getSimpleName(), new Constant().INTERFACE_URL_POST_ADDPULLCONFIG, map, new HttpLoadListener<InterfaceResponseBase>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int tag, InterfaceResponseBase interfaceResponseBase) {
                Log.i("MixPushManager", "put DeviceInfo To Service onSuccess. code=" + tag);
            }

            @Override
            public void onFailure(String error, String msg) {
                Log.i("MixPushManager", "put DeviceInfo To Service onFailure. code=" + error + " msg=" + msg);
            }

            @Override
            public void onFinish() {
            }
        }.setIsShowErrorTip(false).setIsSkipCheckNet(true));
    }

    /**
     * Sets up local logging before the other SDKs in the init job, with a crash handler and beta
     * logging when the application enables it.
     */
    private static void initLocalLog(Context context) {
        LogManager.getmInstance().init();
        LogManager.getmInstance().initCrashHandler(context);
        LogManager.getmInstance().setmLogManagerListener(new LogManager.LogManagerListener() {
            @Override
            public SimpleArrayMap<String, Object> getUserInfo() {
                SimpleArrayMap<String, Object> userInfo = new SimpleArrayMap<>();
                userInfo.put("uid", ArouterTurn.getLoginService().getUID());
                userInfo.put("uname", ArouterTurn.getLoginService().getUName());
                userInfo.put("token", KYApplication.getApplication().getAppSettings().getGeTuiClientId());
                return userInfo;
            }
        });
        if (KYApplication.getApplication().isOpenBateLog()) {
            LogManager.getmInstance().openBetaLog();
        }
    }
}
