/*
 * Fetches a daily phrase with its countdown data from the server and shows it in the daily
 * countdown home-screen widget, then stops the service. onCreate makes the service foreground, and
 * onStartCommand queues work on a single background thread: start-up initialisation, an
 * online-params refresh once the login service reports the agreement valid, and then
 * getDailyLanguageData. That method builds the widget views and click target before the request,
 * so each callback can hand the same views to update. When the server gives no usable data, update
 * falls back to built-in texts.
 */
package com.garrora.melrinia.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.cyledex.basecommon.utils.OnlineParamsUtil;
import com.dorlerio.kmf.assemblylibrary.utils.JsonUtils;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.KyBaseApp;
import com.melrinia.kylearn.model.DeilyLanguangeModel;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.luck.picture.lib.tools.SPUtils;
import com.daldaza.util.ServiceUtil;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.garrora.melrinia.Constant;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.ui.activity.HomeTabActivity;
import com.garrora.melrinia.ui.activity.SplashActivity;
import com.garrora.melrinia.ui.widget.TimeDailyAppWidget;
import com.garrora.melrinia.utils.AppStartInit;
import com.garrora.melrinia.utils.WidgetSensorUtils;
import com.garrora.qz.network.OkHttpUtils;
import com.garrora.qz.network.interfaces.HttpResponseCallback;
import com.garrora.qz.network.params.HttpResponse;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

//更新每日语小部件的服务
public class TimeDailyWidgetService extends Service {

    /**
     * One worker thread, so start commands that arrive close together run their tasks one after
     * another. Created in onCreate and shut down and nulled in onDestroy; onStartCommand checks
     * for null before queuing.
     */
    private ExecutorService mExecutorService;

    private static final String CHANNEL_ID = "TimeDailyWidgetServiceChannel";

    /**
     * From Android O on, a service started with startForegroundService must call startForeground
     * soon after starting, which onCreate does. Older versions start it through ServiceUtil.
     */
    public static void startTimeDailyWidgetService(Context context) {
        Intent costService = new Intent(context, TimeDailyWidgetService.class);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(costService);
        } else {
            ServiceUtil.startService(context, costService);
        }
    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mExecutorService = Executors.newSingleThreadExecutor();
        // On O and later a notification must name an existing channel, so the channel is created
        // before the notification is built.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
            Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setContentTitle("考研帮")
                    .setContentText("桌面小组件服务正在运行")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .build();
            // Notification id 1 keeps the service in the foreground while its work runs.
            startForeground(1, notification);
        } else {
            ServiceUtil.setServiceForeground(this, 1);
        }
    }

    /**
     * Calling createNotificationChannel again with an existing id does not create a second
     * channel, so running this on every onCreate is harmless.
     */
    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel serviceChannel = new NotificationChannel(
                    CHANNEL_ID,
                    "Foreground Service Channel",
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            NotificationManager manager = getSystemService(NotificationManager.class);
            if (manager != null) {
                manager.createNotificationChannel(serviceChannel);
            }
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Reports the start to the analytics push helper before any work is queued.
        PushAutoTrackHelper.onServiceStartCommand(this,intent,flags,startId);
        if (mExecutorService != null) {
            // The order matters: the main-process initialisation runs first, then the optional
            // online-params refresh, then the widget request.
            mExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    AppStartInit.startServiceMainProcess(getApplicationContext());
                    if (ArouterTurn.getLoginService().checkTreatyValid()) {
                        OnlineParamsUtil.getInstance().handleGetOnlineParamsData();
                    }
                    getDailyLanguageData();
                }
            });
        }
        // START_NOT_STICKY: if the system kills the service it is not recreated, so the next
        // refresh needs a new start call.
        return START_NOT_STICKY;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mExecutorService != null) {
            // shutdown lets a task already queued finish but accepts no new ones.
            mExecutorService.shutdown();
            mExecutorService = null;
        }
    }

    private void stopWidgetService() {
        stopSelf();
    }

    /**
     * Builds the widget views first so that all request callbacks can update the same RemoteViews
     * instance.
     */
    public void getDailyLanguageData() {
        final RemoteViews remoteView = new RemoteViews(KYApplication.getApplication().getPackageName(), R.layout.view_widget_time_daily);
        Intent intent = new Intent();
        // Tapping the widget opens the home tab once home has been started before, and otherwise
        // the splash screen. The extras mark the launch as coming from the daily widget.
        if (KYApplication.getInstance().getAppSettings().getIsHaveStartHome()) {
            intent.setClass(this, HomeTabActivity.class);
        } else {
            intent.setClass(this, SplashActivity.class);
        }
        Bundle extras = new Bundle();
        extras.putBoolean(Constant.IS_TURN_FROM_APPWIDGET, true);
        extras.putString(Constant.IS_TURN_FROM_APPWIDGET_TYPE, "APPWIDGET_TYPE_DAILY");
        intent.putExtras(extras);
        PushAutoTrackHelper.hookIntentGetActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        // Request code 0 with FLAG_IMMUTABLE. The analytics hooks before and after this call
        // receive the same arguments.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        remoteView.setOnClickPendingIntent(R.id.day_broadcast_rootlayout, pendingIntent);
        OkHttpUtils.get("v1", KyBaseApp.getApplication(), "https://api.study-app.example/api-cpp/daily-language", new HttpResponseCallback() {
            @Override
            public void onRequestSuccess(HttpResponse httpResponse) {

                if (httpResponse != null && httpResponse.getResult() != null) {
                    Log.i("Broadcast", "getDailyLanguageData response=" + httpResponse.getResult());
                    try {
                        String res = httpResponse.getResult();
                        JSONObject jsonObject = new JSONObject(res);
                        DeilyLanguangeModel data = new DeilyLanguangeModel();
                        int status = JsonUtils.getIntJson("status", jsonObject);
                        // Only status 200 with a "result" object fills the model. If status is 200
                        // but there is no result, the widget is not updated. Any other status
                        // updates it with an empty model, so update shows its default texts.
                        if (status == 200) {
                            JSONObject result = JsonUtils.getJSONObjectJson("result", jsonObject);
                            if (result != null) {
                                data.id = JsonUtils.getStringJson("id", result);
                                data.mouth = JsonUtils.getStringJson("mouth", result);
                                data.date = JsonUtils.getStringJson("date", result);
                                data.title = JsonUtils.getStringJson("title", result);
                                data.date_title = JsonUtils.getStringJson("date_title", result);
                                data.detail = JsonUtils.getStringJson("detail", result);
                                data.square_cover = JsonUtils.getStringJson("square_cover", result);
                                data.oblong_cover = JsonUtils.getStringJson("oblong_cover", result);
                                data.created_at = JsonUtils.getStringJson("created_at", result);
                                data.updated_at = JsonUtils.getStringJson("updated_at", result);
                                data.deleted_at = JsonUtils.getStringJson("deleted_at", result);
                                data.ky_remain_day = JsonUtils.getStringJson("ky_remain_day", result);
                                data.week = JsonUtils.getStringJson("week", result);
                                data.year = JsonUtils.getStringJson("year", result);
                                update(remoteView, data);
                            }
                        } else {
                            update(remoteView, data);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs after both parsing and a caught exception, so the service stops even
                    // when the JSON is bad. update has already pushed the views by then.
                    stopWidgetService();
                } else {
                    stopWidgetService();
                }
            }

            @Override
            public void onRequestFailed(String Message) {
                // A failed request shows the message as a toast, then updates the widget with
                // default texts.
                CustomToast.makeText(Message, Toast.LENGTH_SHORT);
                DeilyLanguangeModel data = new DeilyLanguangeModel();
                update(remoteView, data);
                stopWidgetService();
            }

            @Override
            public void networkConnectedStatus(boolean isConnect) {
                // Only a lost connection is handled here. A true value leaves the outcome to the
                // other callbacks.
                if (!isConnect) {
                    CustomToast.makeText("请连接网络", Toast.LENGTH_SHORT);
                    if (remoteView != null) {
                        DeilyLanguangeModel data = new DeilyLanguangeModel();
                        update(remoteView, data);
                    }
                    stopWidgetService();
                }
            }
        });
    }

    /**
     * Returns without touching the widget when either argument is null. Otherwise each call logs
     * one widget exposure event. The fields are then filled from the model, with a built-in text
     * for each empty one.
     */
    public void update(RemoteViews remoteView, DeilyLanguangeModel data) {
        if (remoteView == null || data == null) {
            return;
        }
        WidgetSensorUtils.getInstance().handleWidgetExposure("考研倒计时");
        long currentTime = System.currentTimeMillis();
        // The weekday uses Locale.US and is upper-cased, so the date line reads, for example,
        // "03.07 TUE ", with a trailing space.
        String weekday = TimeUtil.formateMillis(currentTime,"EEE",Locale.US).toUpperCase();
        remoteView.setTextViewText(R.id.tv_date, TimeUtil.formateMillis(currentTime,"MM.dd") + " " + weekday + " ");
        // An empty or null detail shows the fixed motto instead.
        if (!TextUtils.isEmpty(data.detail)) {
            remoteView.setTextViewText(R.id.day_broadcast_right_info, data.detail);
        } else {
            remoteView.setTextViewText(R.id.day_broadcast_right_info, "一鼓作气，考研是一种忍耐。");
        }
        if (!TextUtils.isEmpty(data.date_title)) {
            remoteView.setTextViewText(R.id.tv_time, data.date_title);
        } else {
            // Without date_title, the title comes from the stored "melrinia_year", or "2022考研倒计时"
            // when nothing is stored.
            remoteView.setTextViewText(R.id.tv_time, SPUtils.getInstance().getString("melrinia_year", "2022") + "考研倒计时");
        }
        // The remaining-days count gets a trailing space. With no value it shows "0 ".
        if (!TextUtils.isEmpty(data.ky_remain_day)) {
            remoteView.setTextViewText(R.id.tv_count, data.ky_remain_day + " ");
        } else {
            remoteView.setTextViewText(R.id.tv_count, "0 ");
        }
    
        // Updating by ComponentName replaces the views on every placed instance of
        // TimeDailyAppWidget.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(KYApplication.getContext());
        ComponentName componentName = new ComponentName(KYApplication.getContext().getPackageName(), TimeDailyAppWidget.class.getName());
        appWidgetManager.updateAppWidget(componentName, remoteView);

    }

}
