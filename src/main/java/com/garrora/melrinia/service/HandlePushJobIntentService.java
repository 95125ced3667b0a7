/*
 * Runs push-related background work chosen by the intent's HANDLE_TYPE string. The work covers
 * registering the push client ID with the backend, handling incoming push payloads, refreshing the
 * system notice count, sending analytics events and reporting app run and stop times. onCreate
 * sets up the settings, Gson and application references that the handlers read, so work has to go
 * through the service lifecycle. Push payloads are parsed into PushDataModel and filtered by type,
 * user preferences and foreground state. Each one then becomes a notification or opens
 * HomeTabActivity directly. Network results are only logged, stored or posted to EventBus.
 */
package com.garrora.melrinia.service;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.SimpleArrayMap;
import androidx.core.app.KyJobIntentService;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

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
import com.garrora.melrinia.utils.AppSettings;
import com.garrora.melrinia.utils.PushEventSendToServer;
import com.garrora.statistics.GAHelper;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class HandlePushJobIntentService extends KyJobIntentService {

    /**
     * enqueueWork expects the same job ID on every call for this service class.
     */
    public static final int JOB_INTENT_SERVICE_JOBID_HandlePushJobIntentService=80001;//Job Service JobId
    /**
     * HANDLE_TYPE is the extra that selects the action, and the constants after it are its values.
     * HANDLE_PUSHDATA and HANDLE_PUSHDATA_TYPE also name extras, and GA_EVENT_INFO names the extra
     * holding the serialized GAEventModel.
     */
    public static final String HANDLE_TYPE="HANDLE_TYPE";
    public static final String HANDLE_CLIENTID="HANDLE_CLIENTID";
    public static final String HANDLE_PUTINFO="HANDLE_PUTINFO";
    public static final String HANDLE_PUSHDATA="HANDLE_PUSHDATA";
    public static final String HANDLE_PUSHDATA_TYPE="HANDLE_PUSHDATA_TYPE";
    public static final String REQUERY_SYSTEM_NOTICE="REQUERY_SYSTEM_NOTICE";
    public static final String SEND_GA_EVENT="SEND_GA_EVENT";
    public static final String GA_EVENT_INFO="GA_EVENT_INFO";
    public static final String SEND_APP_RUN="SEND_APP_RUN";
    public static final String SEND_APP_STOP="SEND_APP_STOP";
    private AppSettings mAppSettings;
    private Gson gson;
    private KYApplication kyApp;
    private String contentUrl;
    private PushEventSendToServer pushEventSendToServer=new PushEventSendToServer();

    /**
     * Convenience method for enqueuing work in to this service.
     */
    public static void startHandlePushJobIntentService(Context context, Intent work) {
        try {
            // Android O and later go through enqueueWork, while older versions start the service
            // with the same intent retargeted at this class. Any exception from either call is
            // caught and ignored, so the caller gets no sign of a failed start.
            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
                enqueueWork(context, HandlePushJobIntentService.class, JOB_INTENT_SERVICE_JOBID_HandlePushJobIntentService, work);
            }else{
                context.startService(work.setClass(context, HandlePushJobIntentService.class)); // 使用Intent传递数据
            }
        } catch (Exception ex) {

        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mAppSettings = AppSettings.getInstance(this);
        gson = new GsonBuilder().create();
        kyApp=KYApplication.getInstance();
    }

    //重写onStartCommand()，每次服务启动时都会被调用
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    public HandlePushJobIntentService(){

    }

    boolean isLoading = false;

    //设置推送个推Clien ID
    public void setPushClientID(){
        String clientID = mAppSettings.getGeTuiClientId();
        // The token header is refreshed before the empty check, so it is updated even without a
        // client ID. Only the upload needs the ID.
        KYApplication.getInstance().setPushTokenToHeader();//把推送token设置到请求头信息
        if(TextUtils.isEmpty(clientID)){
            return;
        }
        putDeviceInfoToService();
    }

    //上传设备用户信息到我们的后台
    public void putDeviceInfoToService(){
        final ILoginService loginService = ArouterTurn.getLoginService();
        String clientId = mAppSettings.getGeTuiClientId();
        if(TextUtils.isEmpty(clientId)){
            return;
        }
        // Profile fields are sent exactly as the login service returns them. Only uid is replaced,
        // with "0", when no user is logged in.
        SimpleArrayMap<String, Object> parameters = new SimpleArrayMap<>();
        parameters.put("tid", Constant.ANDROID_APP_ID);
        parameters.put("token", clientId);
        if(!ArouterTurn.getLoginService().isUserLogin()){
            parameters.put("uid", "0");//如果未登陆就传0
        }else{
            parameters.put("uid", loginService.getUID());
        }
        parameters.put("proid", loginService.getProid());
        parameters.put("cityid", loginService.getCityID());
        parameters.put("schid", loginService.getSchIDs());
        parameters.put("speid", loginService.getSpecID());
        parameters.put("year", loginService.getYear());
        int switchValue=0;
        // Below KitKat the notification check is skipped and switch is sent as 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            switchValue=NotificationManagerCompat.from(BaseApplication.getContext()).areNotificationsEnabled() ?1:2;
        }
        parameters.put("switch", switchValue);//1-开，2-关

        Log.i("AppStartInit","params="+parameters);

        // Error tips are off and the network check is skipped, so this upload is silent to the
        // user, and both outcomes are only logged.
        BaseHttpClient.post(toString(), new Constant().INTERFACE_URL_POST_ADDPULLCONFIG, parameters,new HttpLoadListener<InterfaceResponseBase>() {
            @Override
            public void onSuccess(int code, InterfaceResponseBase interfaceResponseBase) {
                Logger.e("putDeviceInfoToService onSuccess result:"+code+" interfaceResponseBase="+interfaceResponseBase);
            }

            @Override
            public void onFailure(String code, String msg) {
                Logger.e("putDeviceInfoToService onFailure result:"+code+" msg="+msg);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }
        }.setIsShowErrorTip(false).setIsSkipCheckNet(true));

    }


    //处理推送消息
    private void handlePushData(String pushDataString,int honghuType){

        if(TextUtils.isEmpty(pushDataString)){
            return;
        }

        Log.i("MixPushManager", "HandlePushJobIntentService handlePushData value=" + pushDataString);

        PushDataModel pushDataModel=null;
        try {
            // A malformed payload makes Gson throw, which leaves the model null and ends handling
            // quietly.
            pushDataModel = gson.fromJson(pushDataString, PushDataModel.class);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        if(pushDataModel==null){
            return;
        }

        // A non-null url replaces the id and blanks the alert, so a url-only payload still passes
        // the id check and its notification shows only a title.
        if(pushDataModel.url!=null){
            pushDataModel.alert="";
            pushDataModel.id=pushDataModel.url;
        }
        if(pushDataModel.id==null){
            return;
        }


        // Type values that do not map to an enum constant give null, and the message is dropped.
        PushDataModel.PushDataTypeEnum pushDataType=PushDataModel.getPushDataType(pushDataModel.type);
        if(pushDataType==null){
            return;
        }

        if(PushDataModel.PushDataTypeEnum.SYSTEM_NOTICE==pushDataType){//如果是系统消息,不显示
            //查询系统消息数量
            queryHomeNoticeNum();
            return;
        }

        //上传推送消息到我们的服务器,方便查找统计
        if(TextUtils.isEmpty(pushDataModel.taskid)){
            pushDataModel.taskid = "0";
        }
        pushEventSendToServer.sendToServer(this,pushDataModel,false);

        if(PushDataModel.PushDataTypeEnum.INFO ==pushDataType//如果是热点新闻消息,那么就不在提示消息
                && Utility.isAppOnForeground(getApplicationContext())
                ){
            return;
        }

        // Domain, log and chat messages return here, so the forced flag and user preferences below
        // never apply to them.
        if(PushDataModel.PushDataTypeEnum.DOMAININFO ==pushDataType){//如果是域名信息处理
            handleDomainInfo(pushDataModel);
            return;
        }

        if(PushDataModel.PushDataTypeEnum.FILE_LOG ==pushDataType){//日志收集信息
            handleFileLogInfo(pushDataModel);
            return;
        }

        if(PushDataModel.PushDataTypeEnum.CHAT_MSG ==pushDataType){//院校群消息
            startHandleChatMsg(pushDataModel);
            return;
        }

        //通用方式，判断是消息用同步还是消息提醒方式
        if(!"1".equals(pushDataModel.forced)){//用户额外再次判断 1表示强制推送消息
            // Hot-info types need the hot-info preference and suggestion replies need the
            // system-info preference. Other types pass unchecked.
            switch (pushDataType) {

                case HOME_PAGE:
                case NEWS_DETAIL:
                case THREAD_DETAIL:
                case APP_URL:
                case INFO:
                case EXAM_NEWS:
                case STUDYROOMTIP:
                    //如果是热点消息,需要判断是否用户可以接受热点消息
                    if(!ArouterTurn.getUCenterService().getIsReceivePushHotInfo()){
                        return;
                    }
                    break;
                case SUGGESTION_REPLAY:
                case SYSTEM_NOTICE:
                    if(!ArouterTurn.getUCenterService().getIsReceivePushSystemInfo()){
                        return;
                    }
                    break;
                default:
                    break;
            }
        }

        // Type 1 opens HomeTabActivity at once. Any other value, including the default 0 from
        // onHandleWork, posts a notification with a random ID below 100000000, so separate pushes
        // rarely replace each other.
        if(honghuType==1){//如果是鸿蒙
            makePush(getApplicationContext(), pushDataModel);
        }else{
            makePushNotification(pushDataModel,new Random().nextInt(100000000));
        }

    }

    //如果是鸿蒙系统
    private void makePush(Context context, PushDataModel pushModel){
        Intent intent = new Intent(this,HomeTabActivity.class);
        Bundle bundle=new Bundle();
        bundle.putSerializable("PUSH_DATA_MODEL",pushModel);
        intent.putExtras(bundle);
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a service
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void makePushNotification(PushDataModel pushModel,int notifyID ){
        try
        {
            // Posts to the KY_COMMON_DEFAULT_CHANNEL_ID channel. On Android O and later it is
            // shown only if that channel already exists.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this,"KY_COMMON_DEFAULT_CHANNEL_ID");
            NotificationUtil.setNotificationIconColor(builder);
            if(TextUtils.isEmpty(pushModel.title)){
                builder.setContentTitle(getString(R.string.app_name));
            }else{
                builder.setContentTitle(pushModel.title);
            }
            builder.setContentText(pushModel.alert);
            builder.setAutoCancel(true);

            // Sound is added only when the user's sound setting is on and the type is not IM_MSG.
            if(ArouterTurn.getUCenterService().getIsHavePushSound()){//如果是通知消息，并且有声音，那么就产生声音
                if(pushModel!=null && pushModel.type!=PushDataModel.PushDataTypeEnum.IM_MSG.getValue()){//不是IM消息
                    builder.setDefaults(NotificationCompat.DEFAULT_SOUND);//设置通知消息的声音
                }
            }
            builder.setWhen(System.currentTimeMillis());
            Intent intent = new Intent(this,HomeTabActivity.class);
            Bundle bundle=new Bundle();
            bundle.putSerializable("PUSH_DATA_MODEL",pushModel);
            intent.putExtras(bundle);
            // The request code is the notification ID with FLAG_UPDATE_CURRENT, so a later
            // notification with the same ID updates this intent's extras. PushAutoTrackHelper
            // receives the same arguments before and after the PendingIntent is created.
            PushAutoTrackHelper.hookIntentGetActivity(this, notifyID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, notifyID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, this, notifyID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);
            // Any failure while building or posting is caught and printed, so one bad payload does
            // not end the job.
            NotificationManagerCompat.from(this).notify(notifyID, builder.build());
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
    }

    //处理群聊消息
    private void startHandleChatMsg(PushDataModel pushDataModel){
        // Logged-out users get nothing. In the foreground the chat service is started to fetch
        // messages. In the background a fixed alert is set and the notification uses the ID the
        // chat service provides.
        if(!ArouterTurn.getLoginService().isUserLogin()){
            return;
        }
        try {
            boolean ret=Utility.isAppOnForeground(getApplicationContext());
            if(ret){
                ArouterTurn.getChatService().startChatServiceAndConnect(this);//app在前台,直接拉取消息
            }
            if(!ret) {
                pushDataModel.alert="你有一条新的院校群消息";
                makePushNotification(pushDataModel,ArouterTurn.getChatService().getNotificationID());
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    //处理私信消息
    private void startHandleIMMsg(PushDataModel pushDataModel){
        // Follows the chat handler, but it keeps the payload's own alert and takes the
        // notification ID from the IM service.
        if(!ArouterTurn.getLoginService().isUserLogin()){
            return;
        }
        try {
            boolean ret=Utility.isAppOnForeground(getApplicationContext());
            if(ret){
                ArouterTurn.getChatService().startChatServiceAndConnect(this);//app在前台,直接拉取消息
            }
            if(!ret) {
                makePushNotification(pushDataModel, ArouterTurn.getIMService().getNotificationID());
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }


    //处理日志信息
    private void handleFileLogInfo(PushDataModel pushDataModel){
        if(pushDataModel==null){
            return;
        }
        if(pushDataModel.type!= PushDataModel.PushDataTypeEnum.FILE_LOG.getValue()){//判断是否是日志信息
            return;
        }

        //收到了开通日志的推送，开启日志收集
        if((!TextUtils.isEmpty(pushDataModel.id)) && ("1".equals(pushDataModel.id))){
            LogManager.getmInstance().openLogFile(true);
        }else{
            LogManager.getmInstance().openLogFile(false);
        }
    }


    //处理域名信息
    private void handleDomainInfo(PushDataModel pushDataModel){
        if(pushDataModel==null){
            return;
        }
        if(pushDataModel.type!= PushDataModel.PushDataTypeEnum.DOMAININFO.getValue()){//判断是否是域名信息
            return;
        }

        if(TextUtils.isEmpty(pushDataModel.id)){
            return;
        }

        // The pushed id is stored as the lookup URL before the request, so the stored URL changes
        // even if the fetch fails.
        mAppSettings.setDomainGetURL(pushDataModel.id);//设置域名获取的地址
        //重新获取域名
        BaseHttpClient.get("",mAppSettings.getDomainGetURL(),new HttpLoadListener<DomainInfoResponse>() {

            @Override
            public void onSuccess(int code, DomainInfoResponse domainInfoResponse) {
                // On success the DomainInfo is saved with saveFast and set on the application. A
                // missing res leaves the current domain info unchanged.
                if(domainInfoResponse!=null && domainInfoResponse.res!=null){
                    DomainInfo domainInfo=domainInfoResponse.res;
                    if(domainInfo==null){
                        return;
                    }

                    domainInfo.saveFast();
                    kyApp.setDomainInfo(domainInfo);
                }

            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
            }

        }.setIsShowErrorTip(false).setIsSkipCheckNet(true));
    }


    //查询系统消息动态数量
    private void queryHomeNoticeNum(){

        // The URL template gets the app ID and the user's push history refresh time. Only a
        // non-null res is posted to EventBus, and failures are ignored.
        BaseHttpClient.get(toString(), String.format(new Constant().INTERFACE_URL_GET_HOMENOTICE, Constant.ANDROID_APP_ID,
                ArouterTurn.getUCenterService().getPushHisListRefreshTime()),
                new HttpLoadListener<HomeNoticeResponse>() {

                    @Override
                    public void onSuccess(int code, HomeNoticeResponse homeNoticeResponse) {
                        if (homeNoticeResponse!=null&&homeNoticeResponse.res!=null) {
                            sendHomeNoticeEvent(homeNoticeResponse.res);
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                    }
                }.setIsShowErrorTip(false).setIsSkipCheckNet(true)
        );
    }

    //发送系统消息数量数据
    private void sendHomeNoticeEvent(final HomeNoticeModel homeNoticeModel){
        OnHaveHomeNoticeEvent event = new OnHaveHomeNoticeEvent();
        event.eventInfo = homeNoticeModel;
        event.flag = true;
        EventBus.getDefault().post(event);
    }

    //发送GA事件
    public void handleSendGaEvent(GAEventModel gaEventModel){
        GAHelper.sendEvent(gaEventModel.cat,gaEventModel.action,gaEventModel.label);
    }

    //向服务器发送程序运行时间与停止时间数据
    private void sendAppRunStopInfo(boolean isSendRun){
        // A run report sends the app ID and UID. A stop report sends stored stop time minus stored
        // open time as whole seconds. For example, 125400 minus 5000 gives 120400 ms, sent as
        // "120". A negative span skips the report, but zero is still sent.
        String url=null;
        if(isSendRun){
            url = String.format(new Constant().INTERFACE_URL_GET_APPRUN, Constant.ANDROID_APP_ID,
                    ArouterTurn.getLoginService().getUID());
        }else{
            //只有正常的上传时间，并且运行时间大于0，那么就上传,否则不上传该信息
            long time2=mAppSettings.getAppLastStopTime()-mAppSettings.getAppLastOpenTime();
            if(time2<0){//时间间隔小于0,那么就不上传该信息
                return;
            }
            url = String.format(new Constant().INTERFACE_URL_GET_APPSTOP, Constant.ANDROID_APP_ID,
                    ArouterTurn.getLoginService().getUID(),String.valueOf(time2/1000));
        }

        // The response is ignored, and errors stay silent.
        BaseHttpClient.get("",url,new HttpLoadListener<InterfaceResponseBase>() {
            @Override
            public void onSuccess(int code, InterfaceResponseBase interfaceResponseBase) {
            }
        }.setIsShowErrorTip(false).setIsSkipCheckNet(true));


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // The handleType values are distinct strings, so exactly one branch runs for a known value
        // and none runs for an unknown one.
        if(intent==null){
            return;
        }

        String handleType=intent.getStringExtra(HANDLE_TYPE);
        Log.i("MixPushManager","HandlePushJobIntentService onHandleWork handeType="+handleType);

        if(TextUtils.isEmpty(handleType)){
            return;
        }

        if(HANDLE_CLIENTID.equals(handleType)){
            setPushClientID();
        }
        if(HANDLE_PUTINFO.equals(handleType)){
            putDeviceInfoToService();
        }

        if(HANDLE_PUSHDATA.equals(handleType)){
            // HANDLE_PUSHDATA_TYPE defaults to 0 when absent, which selects the notification path
            // in handlePushData.
            handlePushData(intent.getStringExtra(HANDLE_PUSHDATA),intent.getIntExtra(HANDLE_PUSHDATA_TYPE,0));
        }

        if(REQUERY_SYSTEM_NOTICE.equals(handleType)){
            queryHomeNoticeNum();
        }
        if(SEND_GA_EVENT.equals(handleType)){
            // A GA request without a serialized model under GA_EVENT_INFO is skipped.
            GAEventModel gaEventModel=(GAEventModel) intent.getSerializableExtra(GA_EVENT_INFO);
            if(gaEventModel!=null){
                handleSendGaEvent(gaEventModel);
            }
        }

        if(SEND_APP_RUN.equals(handleType)){
            sendAppRunStopInfo(true);
        }

        if(SEND_APP_STOP.equals(handleType)){
            sendAppRunStopInfo(false);
        }
    }
}
