/*
 * Fills the "today's study" home-screen widget with today's study time and sign-in state, plus a
 * grid of sign-ins covering the last 30 days. onStartCommand makes the service foreground, runs
 * start-up initialisation, and then takes one of two request paths based on ADConfigs.ISTest. Both
 * paths fetch today's sign info and pass it to getHistory. getHistory sets the hours and minutes
 * and then requests the sign record for the date range. Its callbacks call updateHistory, which
 * sets the sign icon, the grid adapter and the click target, then pushes the views. Each callback
 * ends with stopWidgetService.
 */
package com.garrora.melrinia.service;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.collection.SimpleArrayMap;

import com.cyledex.basecommon.utils.OnlineParamsUtil;
import com.dorlerio.kmf.servicegrouplibrary.Configs.ADConfigs;
import com.dorlerio.kmf.servicegrouplibrary.utils.DateUtils;
import com.google.gson.reflect.TypeToken;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.KyBaseApp;
import com.melrinia.kybaseapp.model.SignHistoryResponse;
import com.melrinia.kywidgetlib.CustomToast;
import com.daldaza.BaseApplication;
import com.daldaza.util.ServiceUtil;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.garrora.melrinia.Constant;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.SignInfo;
import com.garrora.melrinia.bean.SignResponse;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;
import com.garrora.melrinia.ui.activity.HomeTabActivity;
import com.garrora.melrinia.ui.activity.SplashActivity;
import com.garrora.melrinia.ui.widget.TodayStudyWidget;
import com.garrora.melrinia.utils.AppStartInit;
import com.garrora.melrinia.utils.MyCommonUtil;
import com.garrora.melrinia.utils.WidgetSensorUtils;
import com.garrora.qz.network.OkHttpUtils;
import com.garrora.qz.network.interfaces.HttpResponseCallback;
import com.garrora.qz.network.params.HttpResponse;
import com.garrora.qz.network.params.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

//更新今日学习小部件的服务
public class TodayStudyWidgetService extends Service {
    /**
     * Unlike the daily widget service, there is no startForegroundService branch; every start goes
     * through ServiceUtil.
     */
    public static void startTodayStudyWidgetService(Context context) {
        Intent costService = new Intent(context, TodayStudyWidgetService.class);
        ServiceUtil.startService(context, costService);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Foreground is set with id 1 here, again on every start command, and again just before
        // stopping.
        ServiceUtil.setServiceForeground(this, 1);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushAutoTrackHelper.onServiceStartCommand(this,intent,flags,startId);
        ServiceUtil.setServiceForeground(this, 1);
        // Runs on the thread that delivers onStartCommand, before either request is sent, so
        // initialisation and the online-params refresh come first.
        AppStartInit.startServiceMainProcess(getApplicationContext());
        if (ArouterTurn.getLoginService().checkTreatyValid()) {
            OnlineParamsUtil.getInstance().handleGetOnlineParamsData();
        }
        // The test build uses BaseHttpClient with a typed SignResponse. The release build uses
        // OkHttpUtils and parses the JSON by hand. Both call getHistory with the result.
        if (ADConfigs.ISTest) {
            updateAppWidget();
        } else {
            updateAppWidgetRelease();
        }
        return START_NOT_STICKY;
    }

    private void updateAppWidgetRelease() {
        Log.i("TodayStudyWidgetService", "updateAppWidget");
        WidgetSensorUtils.getInstance().handleWidgetExposure("今日学习");
        String uid = ArouterTurn.getLoginService().getDxsUserId();
        // The user id is encrypted with the embedded key string before sending. The test path uses
        // the same key.
        String encryptUid = MyCommonUtil.initEncryptor(uid, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCeBFxPRkN/QPW9pveFFJwuIoaDSn56lJ6eDwNqGds4NsjjPAc5PnssRf+hO/UQQWZZtFQWlYFV8+ACH84IK6tjJoCPXctQ2exaIniuMgChps72i2m7mP2i7ien6gDepX4F51fd0jWx1jPG7g2hsrQqKvfKwEZUriJcuAmadR+FewIDAQAB");
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("uid", encryptUid);
        OkHttpUtils.post("v1", KyBaseApp.getApplication(), "https://mapi.study-app.example/task/calendar/signInfo", requestParams, new HttpResponseCallback() {
            @Override
            public void onRequestSuccess(HttpResponse httpResponse) {
                if (httpResponse != null && httpResponse.getResult() != null) {
                    try {
                        String res = httpResponse.getResult();
                        //对数据进行对应的处理,res--》转化为具体我们想要的数据
                        JSONObject result = new JSONObject(res);
                        int status = result.optInt("status");
                        SignInfo data;
                        // For status 200, Gson parses the "result" string into SignInfo. Other
                        // statuses pass an empty SignInfo, so getHistory still runs and the
                        // sign-record request is still sent.
                        if (status == 200) {
                            Type type = new TypeToken<SignInfo>(){}.getType();
                            data = BaseApplication.getApplication().getGson().fromJson(result.optString("result"), type);
                            getHistory(data);
                        } else {
                            data = new SignInfo();
                            getHistory(data);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs after parsing or after a caught exception, so a bad response still
                    // stops the service.
                    stopWidgetService();
                } else {
                    stopWidgetService();
                }
            }

            @Override
            public void onRequestFailed(String Message) {
                // Passing null makes getHistory show 0 hours, 0 minutes and the unsigned icon
                // before the history request.
                getHistory(null);
                stopWidgetService();
            }

            @Override
            public void networkConnectedStatus(boolean isConnect) {
                // A lost connection only shows a toast and stops. The widget is not updated on
                // this path.
                if (!isConnect) {
                    CustomToast.makeText("请连接网络", Toast.LENGTH_SHORT);
                    stopWidgetService();
                }
            }
        });
    }

    private void updateAppWidget() {
        Log.i("TodayStudyWidgetService", "updateAppWidget");
        WidgetSensorUtils.getInstance().handleWidgetExposure("今日学习");
        RemoteViews remoteView = new RemoteViews(KYApplication.getApplication().getPackageName(), R.layout.view_widget_today_study);
        SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
        String uid = ArouterTurn.getLoginService().getDxsUserId();
        params.put("uid", MyCommonUtil.initEncryptor(uid, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCeBFxPRkN/QPW9pveFFJwuIoaDSn56lJ6eDwNqGds4NsjjPAc5PnssRf+hO/UQQWZZtFQWlYFV8+ACH84IK6tjJoCPXctQ2exaIniuMgChps72i2m7mP2i7ien6gDepX4F51fd0jWx1jPG7g2hsrQqKvfKwEZUriJcuAmadR+FewIDAQAB"));
        BaseHttpClient.post("SINGINFO", "https://mapi.study-app.example/task/calendar/signInfo", params, new HttpLoadListener<SignResponse>() {

            @Override
            public void onSuccess(int statusCode, SignResponse response) {
                // With a missing response or missing res, the service stops without updating. A
                // successful parse goes on to getHistory.
                if (response != null && response.res != null) {
                    Log.i("TodayStudyWidgetService", "getSign response=" + response.res);
                    SignInfo data = response.res;
                    if (data != null) {
                        Log.i("TodayStudyWidgetService", " data today_is_sign " + data.today_is_sign);
                        getHistory(data);
                    }
                } else {
                    stopWidgetService();
                }
            }

            @Override
            public void onFailure(String code, String errorMsg) {
                // Calls the listener's base handling first, then uses the same null fallback as
                // the release path.
                super.onFailure(code, errorMsg);
                getHistory(null);
                stopWidgetService();
            }
        });
    }

    /**
     * Each call builds a new RemoteViews that the history callbacks capture and pass on.
     * today_learn_times holds seconds as a decimal string. For example, "5430" gives 5430 / 3600 =
     * 1 hour and 5430 % 3600 / 60 = 30 minutes. A non-numeric value makes parseInt throw.
     */
    public void getHistory(SignInfo data) {
        RemoteViews remoteView = new RemoteViews(KYApplication.getApplication().getPackageName(), R.layout.view_widget_today_study);
        if (data != null) {
            if (!TextUtils.isEmpty(data.today_learn_times)) {
                remoteView.setTextViewText(R.id.tv_hour, String.valueOf(Integer.parseInt(data.today_learn_times) / 3600));
                remoteView.setTextViewText(R.id.tv_min, String.valueOf(Integer.parseInt(data.today_learn_times) % 3600 / 60));
            }
        } else {
            remoteView.setTextViewText(R.id.tv_hour, "0");
            remoteView.setTextViewText(R.id.tv_min, "0");
            // Only a null SignInfo resets the icon here. Otherwise updateHistory chooses the icon
            // from the history data.
            remoteView.setImageViewResource(R.id.im_sign, R.drawable.melrinia_appwidget_left);
        }
        RequestParams requestParams = new RequestParams();
        // The request range and the days list use the same two bounds, so the grid's day labels
        // match the requested records.
        String startDate = DateUtils.getDate30Before();
        String endDate = DateUtils.getDateToStringNianYueRi(System.currentTimeMillis());

        ArrayList<String> days = DateUtils.getDays(startDate, endDate);
        requestParams.addParam("start_day", startDate);
        requestParams.addParam("end_day", endDate);
        OkHttpUtils.get(true, KyBaseApp.getApplication(), "v1", 0, "https://api.study-app.example/api-cpp/sign-record", null, requestParams, new HttpResponseCallback() {
            @Override
            public void onRequestSuccess(HttpResponse httpResponse) {

                if (httpResponse != null && httpResponse.getResult() != null) {
                    try {
                        String res = httpResponse.getResult();
                        //对数据进行对应的处理,res--》转化为具体我们想要的数据
                        JSONObject result = new JSONObject(res);
                        int status = result.optInt("status");
                        SignHistoryResponse data;
                        // For status 200, Gson parses "result" into SignHistoryResponse. The log
                        // line calls getRecord().size(), so a null record list throws and is
                        // caught below, and no update happens. Other statuses pass an empty
                        // response.
                        if (status == 200) {
                            Type type = new TypeToken<SignHistoryResponse>() {}.getType();
                           data = BaseApplication.getApplication().getGson().fromJson(result.optString("result"), type);
                            Log.i("TodayStudyWidgetService", "getSign response=" + data.getRecord().size());
                            updateHistory(remoteView, data, days);
                        } else {
                            data = new SignHistoryResponse();
                            updateHistory(remoteView, data, days);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    stopWidgetService();
                } else {
                    stopWidgetService();
                }
            }

            @Override
            public void onRequestFailed(String Message) {
                // A failure shows the message as a toast, then still updates the widget with an
                // empty history.
                CustomToast.makeText(Message, Toast.LENGTH_SHORT);
                SignHistoryResponse data = new SignHistoryResponse();
                updateHistory(remoteView, data, days);
                stopWidgetService();
            }

            @Override
            public void networkConnectedStatus(boolean isConnect) {
                // A lost connection stops the service without updating the views.
                if (!isConnect) {
                    CustomToast.makeText("请连接网络", Toast.LENGTH_SHORT);
                    stopWidgetService();
                }
            }
        });
    }


    /**
     * Returns without doing anything when remoteView is null. With data, the is_sign flag selects
     * the signed or unsigned icon. The days list and the record list are then sent as extras to
     * GridWidgetService, which is set as the grid's remote adapter. With null data, only the
     * unsigned icon is set. In every case that continues, the click target and the update follow.
     */
    public void updateHistory(RemoteViews remoteView, SignHistoryResponse data, ArrayList<String> days) {
        if (remoteView == null) {
            return;
        }
        if (data != null) {
            if (data.isIs_sign()) {
                remoteView.setImageViewResource(R.id.im_sign, R.drawable.sw_clock_smell_icon);
            } else {
                remoteView.setImageViewResource(R.id.im_sign, R.drawable.melrinia_appwidget_left);
            }
            Intent adapter = new Intent(KYApplication.getContext(), GridWidgetService.class);
            adapter.putStringArrayListExtra("days", days);
            adapter.putStringArrayListExtra("signs", data.getRecord());
            remoteView.setRemoteAdapter(R.id.grid_view, adapter);

        } else {
            remoteView.setImageViewResource(R.id.im_sign, R.drawable.melrinia_appwidget_left);
        }

        Intent intent = new Intent();
        // The click target follows the same rule as the daily widget: the home tab once home has
        // been started, otherwise the splash screen. The extras mark the launch as coming from the
        // study widget.
        if (KYApplication.getInstance().getAppSettings().getIsHaveStartHome()) {
            intent.setClass(this, HomeTabActivity.class);
        } else {
            intent.setClass(this, SplashActivity.class);
        }
        Bundle extras = new Bundle();
        extras.putBoolean(Constant.IS_TURN_FROM_APPWIDGET, true);
        extras.putString(Constant.IS_TURN_FROM_APPWIDGET_TYPE, "APPWIDGET_TYPE_STUDY");
        intent.putExtras(extras);
        // Request code 1092 differs from the daily widget's 0. PendingIntent matching ignores
        // extras, so without different codes both widgets could share one PendingIntent carrying
        // the first widget's extras.
        PushAutoTrackHelper.hookIntentGetActivity(this, 1092, intent, 0);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1092, intent, 0);
        PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, this, 1092, intent, 0);
        remoteView.setOnClickPendingIntent(R.id.widget_today_study_parent, pendingIntent);

        // Pushes the views to every placed instance of TodayStudyWidget.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(KYApplication.getContext());
        ComponentName componentName = new ComponentName(KYApplication.getContext().getPackageName(), TodayStudyWidget.class.getName());
        appWidgetManager.updateAppWidget(componentName, remoteView);

    }

    /**
     * Foreground is set again before stopSelf ends the service.
     */
    private void stopWidgetService() {
        ServiceUtil.setServiceForeground(this, 1);
        stopSelf();
    }

}
