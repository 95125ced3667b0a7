/*
 * Runs background jobs for the push system on the IntentService worker thread, choosing the job
 * from the HANDLE_TYPE extra of each intent. The jobs are: upload the push client id and device
 * profile to the push server; turn a JSON push payload into a notification or a control action;
 * fetch the home notice and post it on EventBus; refresh the day broadcast for the app widget; and
 * send an analytics event. onCreate sets up the preferences, Gson and application fields that the
 * jobs read. userInfo is reloaded from UserInfoStore at the start of every intent.
 */
package com.garrora.melrinia.service;

import com.garrora.melrinia.db.dbhelper.UserInfoStore;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.daldaza.BaseApplication;
import com.daldaza.http.Http;
import com.daldaza.http.callback.ResultCallback;
import com.daldaza.log.AppLog;
import com.daldaza.log.LogManager;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.UrlConfig;
import com.daldaza.bean.DomainInfo;
import com.garrora.melrinia.bean.GAEventModel;
import com.melrinia.kybaseapp.model.HomeNoticeModel;
import com.melrinia.kybaseapp.model.event.OnHaveHomeNoticeEvent;
import com.garrora.melrinia.bean.PushDataModel;
import com.garrora.melrinia.bean.PushDataModel.PushDataTypeEnum;
import com.garrora.melrinia.bean.UserBasicInfoModel;
import com.garrora.melrinia.bean.httpinterface.DomainInfoResponse;
import com.garrora.melrinia.bean.httpinterface.HomeNoticeResponse;
import com.garrora.melrinia.bean.httpinterface.HomeResponse;
import com.garrora.melrinia.bean.httpinterface.InterfaceResponseBase;
import com.garrora.melrinia.ui.activity.HomeTabActivity;
import com.garrora.melrinia.ui.activity.ucenter.CheckVersion;
import com.garrora.melrinia.utils.AccountPreferences;
import com.garrora.melrinia.utils.AnalyticsUtils;
import com.garrora.melrinia.utils.LoginHelper;
import com.garrora.melrinia.utils.PushReporter;
import com.garrora.melrinia.utils.TimeUtil;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class HandlePushService extends IntentService {

	public HandlePushService() {
		// The name passed to IntentService labels the worker thread that runs onHandleIntent.
		super("melrinia" + "_HandlePushService");
	}

	private AccountPreferences settings;
	private Gson gson;
    private KYApplication app;
    /**
     * Set in onCreate and reloaded for every intent; refreshDayBroadcast reads it to build its
     * URL.
     */
    private UserBasicInfoModel userInfo;
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started with intents, never bound.
		return null;
	}

	/**
	 * Records receipt of each push that gets past the type checks in handlePushData, before any
	 * notification filtering.
	 */
	private PushReporter pushStatistics = new PushReporter();
	
	@Override
	protected void onHandleIntent(Intent intent) {
        if(intent==null)
            return;
        // Missing or empty job keys are dropped. The checks below are separate ifs, but the keys
        // are distinct, so at most one job runs per intent.
        String handleType = intent.getStringExtra("HANDLE_TYPE");
        if(TextUtils.isEmpty(handleType))
            return;
        // Reloaded per intent so a login or profile change since onCreate is picked up.
        userInfo = UserInfoStore.getUserInfo();
		if ("HANDLE_CLIENTID".equals(handleType)) {
			uploadClientId();
		}

		if ("HANDLE_PUTINFO".equals(handleType)) {
			putDeviceInfo();
		}

		if ("HANDLE_PUSHDATA".equals(handleType)) {
			String pushDataStr = intent.getStringExtra("HANDLE_PUSHDATA");
            handlePushData(pushDataStr);
		}
		
		if ("REQUERY_SYSTEM_NOTICE".equals(handleType)) {
            requestSystemNotice();
		}
		
		if ("REFRESH_DAY_BROADCAST".equals(handleType)) {
            refreshDayBroadcast();
		}
	
		if("SEND_GA_EVENT".equals(handleType)){
			// The extra is read as a GAEventModel; if it is absent, no event is sent.
			GAEventModel eventInfo = (GAEventModel)intent.getSerializableExtra("GA_EVENT_INFO");
			if(eventInfo !=null){
				sendGaEvent(eventInfo);
			}
		}
		
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// These fields must be ready before onHandleIntent runs; the jobs below use them without
		// null checks.
		settings = AccountPreferences.getInstance(this);
		gson = new GsonBuilder().create();
        app= KYApplication.getInstance();
        userInfo= UserInfoStore.getUserInfo();
	}

	/**
	 * 上传设备token
	 */
	public void uploadClientId() {
		// Nothing is uploaded until a client id has been stored in the preferences.
		String clientId = settings.getGetuiClientId();
		if (!TextUtils.isEmpty(clientId)) {
			putDeviceInfo();
		}
	}

	/**
	 * 上传设备基本信息，包含地址信息
	 */
	public void putDeviceInfo() {
        UserBasicInfoModel user = UserInfoStore
                .getUserInfo();
		String token = settings.getGetuiClientId();
		// Without a client id, the server has no device to attach the profile to, so nothing is
		// sent.
		if (TextUtils.isEmpty(token)) {
			return;
		}
		String nowDate = TimeUtil.formatTime(System.currentTimeMillis(),
				"yyyyMMdd");
		String lastdate = settings.getAppLastOpenDate();
		// Both dates are yyyyMMdd strings. If the stored last-open date is from any earlier day,
		// the upload is skipped.
		if (!nowDate.equals(lastdate)) { // 仅在应用最后打开日期为今天时上传设备信息
			return;
		}
		SimpleArrayMap params = new SimpleArrayMap();
        params.put("tid", UrlConfig.appVersionType);
		params.put("token", token);
		// Guests are sent uid "0". The profile fields below are read from user in both branches,
		// so this relies on user being non-null.
		if (!LoginHelper.checkLoggedIn()) {
            params.put("uid", "0");
		} else {
            params.put("uid", user.uid);
		}
        params.put("proid", user.proid);
        params.put("cityid", user.cityid);
        params.put("schid", user.schids);
        params.put("speid", user.speid);
        params.put("year", user.year);
        params.put("device", Build.BRAND + " " + Build.MODEL);
        params.put("sysver", Build.VERSION.RELEASE);
        params.put("appver", CheckVersion.getVersionName(this));
		// toString() identifies this service instance as the request tag. The outcome is only
		// logged: success logs the status code and failure is ignored.
		Http.post(toString(), new UrlConfig().pushAddUrl, params,
                new ResultCallback<InterfaceResponseBase>() {

                    @Override
                    public void onSuccess(int httpStatusCode,InterfaceResponseBase response) {
                        handlePutDeviceResult(httpStatusCode, response);
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish() {

                    }

					public void handlePutDeviceResult(int httpStatusCode, InterfaceResponseBase response) {
						AppLog.error("putDeviceInfoToService result:" + httpStatusCode);
					};

                    @Override
                    public void onFailure(String error, String msg) {

                    }

				});

	}

	/**
	 * 处理透传到的推送数据
	 * 
	 * @param pushDataStr
	 *            透传数据
	 */
	private void handlePushData(String pushDataStr) {
		// Empty payloads are ignored. JSON that Gson cannot parse is printed and dropped.
		if(TextUtils.isEmpty(pushDataStr))
			return;
		PushDataModel pushData = null;
		try {
			pushData = gson.fromJson(pushDataStr, PushDataModel.class);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		if (pushData == null) {
			return;
		}
		// A type value with no matching enum constant yields null, and the push is discarded.
		PushDataTypeEnum pushType = pushData.getPushDataType(pushData.type);
		if (pushType == null)
			return;
		// A system-notice push only triggers a refetch of the notice. It is neither reported nor
		// shown.
		if (pushType == PushDataTypeEnum.SYSTEM_NOTICE) {
			requestSystemNotice();
			return;
		}

		// Defaults a missing task id to "0" before the push is reported.
		if (TextUtils.isEmpty(pushData.taskid))
			pushData.taskid = "0";
		pushStatistics.reportPush(this, pushData, false);
		if (pushType == PushDataTypeEnum.INFO) {
			// An INFO push is still reported, but it is not shown while the app is in the
			// foreground.
			if (BaseApplication.getInstance().isAppOnForeground()) { // 前台运行时不显示资讯推送通知
				return;
			}
		} else if (pushType == PushDataTypeEnum.DOMAININFO) {
			// Domain and file-log pushes are control messages. They are applied silently and never
			// shown.
			updateDomainInfo(pushData);
			return;
		}else if (pushType == PushDataTypeEnum.FILE_LOG) {
			setFileLogEnabled(pushData);
			return;
		}
		
		
		// 根据设置决定是否需要推送
		if (!"1".equals(pushData.forced)) {
			switch (pushType) {
			case NEWS_DETAIL:
			case THREAD_DETAIL:
			case HOME_PAGE:
            case APP_URL:
            case INFO:
				if (!settings.getReceivePushHotInfo())
					return;
				break;

			case  SUGGESTION_REPLAY:
			case SYSTEM_NOTICE:
				if (!settings.getReceivePushSysInfo())
					return;
				break;	
			case EXAM_NEWS:
				if (!settings.getReceivePushHotInfo())
					return;
				break;
			}
		}

		try {
			// The random id, in the range 0 to 99999999, serves as both the notification id and
			// the PendingIntent request code. As a result, each notification keeps its own extras,
			// and FLAG_UPDATE_CURRENT does not overwrite another pending notification's payload.
			int id = new Random().nextInt(100000000);
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
			mBuilder.setSmallIcon(R.drawable.ic_launcher);
			mBuilder.setContentTitle(getString(R.string.app_name));
			mBuilder.setContentText(pushData.alert);
			mBuilder.setAutoCancel(true);
			if(settings.getPushSound()){
				mBuilder.setDefaults(android.app.Notification.DEFAULT_SOUND);
			}
			mBuilder.setWhen(System.currentTimeMillis());
			// Tapping the notification opens HomeTabActivity with the whole PushDataModel stored
			// under PUSH_DATA_MODEL.
			Intent it = new Intent(this, HomeTabActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("PUSH_DATA_MODEL", pushData);
			it.putExtras(bundle);

			PendingIntent pendingIntent = PendingIntent.getActivity(this, id,
					it, PendingIntent.FLAG_UPDATE_CURRENT);
			mBuilder.setContentIntent(pendingIntent);
            NotificationManagerCompat.from(this).notify(id,mBuilder.build());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	private void setFileLogEnabled(PushDataModel dataModel){
		// The type check repeats the caller's so the method does nothing for any other push type.
		// An id of "1" turns file logging on; any other id turns it off.
		if(dataModel == null || dataModel.type!= PushDataTypeEnum.FILE_LOG.getValue()){
			return;
		}
		if("1".equals(dataModel.id)){
			LogManager.getmInstance().openLogFile(true);
		}else{
			LogManager.getmInstance().openLogFile(false);
		}
	}
	
	private void updateDomainInfo(PushDataModel pushData){
		if(pushData == null || pushData.type!= PushDataTypeEnum.DOMAININFO.getValue()){
			return;
		}
		// The push id holds the address to fetch the domain info from. It is saved first and then
		// read back from settings for the request. On success, the DomainInfo is persisted,
		// installed on the application, and the HTTP cookie is refreshed for the new domain.
		if(!TextUtils.isEmpty(pushData.id)){
			settings.setDomainGetUrl(pushData.id);
			Http.get("", settings.getDomainGetUrl(), new ResultCallback<DomainInfoResponse>() {
                @Override
                public void onSuccess(int httpStatusCode, DomainInfoResponse response) {
                    handleDomainInfo(httpStatusCode,response);
                }


				public void handleDomainInfo(int httpStatusCode, DomainInfoResponse response) {
					if (response == null || response.res == null) {
						return;
					}
					DomainInfo domainInfo = response.res;
					if (domainInfo != null) {
					    domainInfo.saveFast();
						app.setDomainInfo(domainInfo);
                        app.setHttpDomainCookie();
					}
				}
                @Override
                public void onFailure(String error, String msg) {
                    super.onFailure(error, msg);

                }
            });
		}
	}

	private void requestSystemNotice() {
		// remindUrl is formatted with the app version type. A response with a non-null res is
		// forwarded to EventBus subscribers, and failures are ignored.
		Http.get(this.toString(),
				String.format(new UrlConfig().remindUrl, UrlConfig.appVersionType),
                new ResultCallback<HomeNoticeResponse>() {
                    @Override
                    public void onSuccess(int httpStatusCode, HomeNoticeResponse response) {
                        handleHomeNotice(httpStatusCode, response);
                    }


					public void handleHomeNotice(int httpStatusCode, HomeNoticeResponse response) {
						if (response == null || response.res == null) {
							return;
						}
						postHomeNoticeEvent(response.res);
					}



                    @Override
                    public void onFailure(String error, String msg) {

                    }
                }
		);
	}
	
	

	private void postHomeNoticeEvent(HomeNoticeModel notice) {
		OnHaveHomeNoticeEvent event = new OnHaveHomeNoticeEvent();
		event.eventInfo = notice;
		// flag is set to true for every notice posted from here.
		event.flag = true;
		EventBus.getDefault().post(event);

	}

	boolean dayBroadcastRequested = false;
	/**
	 * Kept in a field so the callback can use the request URL as its HTTP cache key.
	 */
	private String dayBroadcastUrl;
	private void refreshDayBroadcast() {


		// The format arguments fill mybansUrl in this order: default school id, speid, proid,
		// year, then the constant "1". userInfo must be non-null here.
		dayBroadcastUrl =String.format(new UrlConfig().mybansUrl,
                userInfo.getDefaultSchoolId(),
                userInfo.speid,
                userInfo.proid,
                userInfo.year,
                "1");
		dayBroadcastRequested = true;
		Http.get(this.toString(),dayBroadcastUrl, new ResultCallback<HomeResponse>() {
            @Override
            public void onSuccess(int httpStatusCode, HomeResponse response) {
                handleDayBroadcast(httpStatusCode, response);
            }

            @Override
            public void onFailure(String error, String msg) {

            }

            private void handleDayBroadcast(int httpStatusCode, HomeResponse response) {
				try {
					if (response == null || response.res == null) {
						return;
					}
					// The widget broadcast goes out only when the response has a broadcast. The
					// whole response is cached as JSON under the URL whenever res is non-null.
					if (response.res.broadcast != null) {
						Intent intent = new Intent();
						intent.setAction("com.garrora.melrinia.day_broadcast_appwidget_action");
						intent.putExtra("DAY_BROADCAST_APPWIDGET_MODEL", response.res.broadcast);
						sendBroadcast(intent);
					}
                    app.getHttpCache().set(dayBroadcastUrl, gson.toJson(response));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
        });
	}

	public void sendGaEvent(GAEventModel event){
		// Forwards the event's category, action and label unchanged.
		AnalyticsUtils.sendEvent(event.cat, event.action, event.label);
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// IntentService stops itself once its queue is empty, so this logs the end of each batch
		// of work.
		AppLog.error("on handle push service destory----");
	}

}
