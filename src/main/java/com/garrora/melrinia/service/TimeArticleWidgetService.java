/*
 * Refreshes the article home-screen widget from a one-shot started service. Each start command
 * runs some app start-up work and then posts one request for the widget article list. The callback
 * parses a status, a countdown header and the articles into a single RemoteViews built before the
 * request. addHeaderView and addNewsView fill that view and point its clicks at the home tab or
 * the splash screen, depending on a stored app setting, and addNewsView pushes it to the widget.
 * On a non-200 status, a parse error, a failed request or a lost connection, the header gets empty
 * values and the rows get the built-in articles from getDefaultData.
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

import com.cyledex.basecommon.utils.OnlineParamsUtil;
import com.dorlerio.kmf.assemblylibrary.utils.JsonUtils;
import com.dorlerio.kmf.kmfUtils.DateUtils;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.KyBaseApp;
import com.melrinia.kywidgetlib.CustomToast;
import com.luck.picture.lib.tools.SPUtils;
import com.daldaza.util.ServiceUtil;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.garrora.melrinia.Constant;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.httpinterface.ArticleBean;
import com.garrora.melrinia.bean.httpinterface.TaskBroadcastResponse;
import com.garrora.melrinia.ui.activity.HomeTabActivity;
import com.garrora.melrinia.ui.activity.SplashActivity;
import com.garrora.melrinia.ui.widget.TimeArticleWidget;
import com.garrora.melrinia.utils.AppStartInit;
import com.garrora.melrinia.utils.MyCommonUtil;
import com.garrora.melrinia.utils.WidgetSensorUtils;
import com.garrora.qz.network.OkHttpUtils;
import com.garrora.qz.network.interfaces.HttpResponseCallback;
import com.garrora.qz.network.params.HttpResponse;
import com.garrora.qz.network.params.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 文章小组件数据更新服务
 */
public class TimeArticleWidgetService extends Service {

    public static final String TAG = "ArticleService";

    /**
     * Entry point for triggering a refresh; each start reaches onStartCommand again and so sends a
     * fresh request.
     */
    public static void startTimeArticleWidgetService(Context context) {
        ServiceUtil.startService(context, new Intent(context, TimeArticleWidgetService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "TimeArticleWidgetService onCreate ");
        ServiceUtil.setServiceForeground(TimeArticleWidgetService.this, 1);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Reports the start command to the Sensors Analytics auto-track helper before any other
        // work runs.
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);

        Log.i(TAG, "TimeArticleWidgetService onStartCommand ");
        ServiceUtil.setServiceForeground(TimeArticleWidgetService.this, 1);
        AppStartInit.startServiceMainProcess(getApplicationContext());
        // Online params are fetched only when the login service reports checkTreatyValid as true;
        // the widget refresh below runs either way.
        if (ArouterTurn.getLoginService().checkTreatyValid()) {
            OnlineParamsUtil.getInstance().handleGetOnlineParamsData();
        }
        // The request is asynchronous, so this returns before any response arrives and stopping
        // the service is left to the callbacks.
        updateTimeArticleWidget();
        // With START_NOT_STICKY the system does not recreate the service after killing it; a
        // refresh needs another explicit start.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; binding is not supported.
        return null;
    }


    /**
     * Shared exit for the callbacks; stopSelf without a start id ends the service even if another
     * start arrived meanwhile.
     */
    private void stopWidgetService() {
        Log.i(TAG, "TimeArticleWidgetService stopWidgetService ");
        ServiceUtil.setServiceForeground(TimeArticleWidgetService.this, 1);
        stopSelf();
    }


    private void updateTimeArticleWidget() {
        Log.i(TAG, "TimeArticleWidgetService updateTimeArticleWidget ");
        // Built once and captured by the callback, so whichever branch runs fills and publishes
        // this same instance.
        final RemoteViews views = new RemoteViews(KYApplication.getContext().getPackageName(), R.layout.view_widget_time_article);
        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(KYApplication.getContext());
        RequestParams params = new RequestParams();
        String dxsUserId = ArouterTurn.getLoginService().getDxsUserId();
        // The login service's user id is sent as "uid" after passing through
        // MyCommonUtil.initEncryptor with the fixed string argument.
        params.addParam("uid", MyCommonUtil.initEncryptor(dxsUserId, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCeBFxPRkN/QPW9pveFFJwuIoaDSn56lJ6eDwNqGds4NsjjPAc5PnssRf+hO/UQQWZZtFQWlYFV8+ACH84IK6tjJoCPXctQ2exaIniuMgChps72i2m7mP2i7ien6gDepX4F51fd0jWx1jPG7g2hsrQqKvfKwEZUriJcuAmadR+FewIDAQAB"));
        OkHttpUtils.post("v1", KyBaseApp.getApplication(), Constant.WIDGET_ARTICLE_LIST, params, new HttpResponseCallback() {
            @Override
            public void onRequestSuccess(HttpResponse httpResponse) {
                // A missing response or body stops the service without calling updateAppWidget, so
                // the widget keeps whatever it showed before.
                if (httpResponse == null || httpResponse.getResult() == null) {
                    stopWidgetService();
                    return;
                }
                if (views == null) {
                    stopWidgetService();
                    return;
                }

                Log.i(TAG, "TimeArticleWidgetService ArticleListResponse response=" + httpResponse.toString());
                try {
                    String sr = httpResponse.getResult();
                    // Parsing can throw here or further down; the catch below then draws the
                    // fallback content.
                    JSONObject resultObject = new JSONObject(sr);
                    List<ArticleBean> mList = new ArrayList<>();
                    int status = JsonUtils.getIntJson("status", resultObject);
                    // Only status 200 reads the payload; any other status draws an empty header
                    // and the default articles.
                    if (status == 200) {
                        JSONObject data_json = JsonUtils.getJSONObjectJson("result", resultObject);
                        // If "result" is absent nothing is drawn, but the service is still stopped
                        // after the try block.
                        if (data_json != null) {
                            JSONArray articles = JsonUtils.getJSONArrayJson("articles", data_json);
                            // Elements are added in array order; "order" is stored on each bean
                            // but not used to sort here.
                            if (articles != null && articles.length() > 0) {
                                for (int i = 0; i < articles.length(); i++) {
                                    ArticleBean articleBean = new ArticleBean();
                                    JSONObject countdownObj = articles.getJSONObject(i);
                                    articleBean.setOrder(JsonUtils.getIntJson("order", countdownObj));
                                    articleBean.setNews_id(JsonUtils.getIntJson("news_id", countdownObj));
                                    articleBean.setNews_url(JsonUtils.getStringJson("news_url", countdownObj));
                                    articleBean.setNews_uuid(JsonUtils.getStringJson("news_uuid", countdownObj));
                                    articleBean.setNews_title(JsonUtils.getStringJson("news_title", countdownObj));
                                    articleBean.setNews_publish_time(JsonUtils.getStringJson("news_publish_time", countdownObj));
                                    mList.add(articleBean);
                                }
                            }
                            // The countdown object feeds the header; "date_title" goes into
                            // exam_exp, which addHeaderView does not read.
                            JSONObject countDown = JsonUtils.getJSONObjectJson("ky_countdown", data_json);
                            TaskBroadcastResponse broadcast = new TaskBroadcastResponse();
                            broadcast.days = JsonUtils.getStringJson("days", countDown);
                            broadcast.current_year = JsonUtils.getStringJson("year", countDown);
                            broadcast.ctime = JsonUtils.getStringJson("ctime", countDown);
                            broadcast.exam_exp = JsonUtils.getStringJson("date_title", countDown);
                            addHeaderView(views, broadcast);
                            // An empty article list still keeps the server header and only swaps
                            // the rows for the defaults.
                            if (mList.size() > 0) {
                                addNewsView(KYApplication.getContext(), appWidgetManager, views, mList);
                            } else {
                                addNewsView(KYApplication.getContext(), appWidgetManager, views, getDefaultData());
                            }
                        }
                    } else {
                        TaskBroadcastResponse broadcast = new TaskBroadcastResponse();
                        addHeaderView(views, broadcast);
                        addNewsView(KYApplication.getContext(), appWidgetManager, views, getDefaultData());
                    }
                } catch (Exception e) {
                    // Any exception falls back to an empty header and the default articles; header
                    // or row fields already set from the response get overwritten by the fallback.
                    e.printStackTrace();
                    TaskBroadcastResponse broadcast = new TaskBroadcastResponse();
                    addHeaderView(views, broadcast);
                    addNewsView(KYApplication.getContext(), appWidgetManager, views, getDefaultData());
                }
                // Reached after every branch of the success callback, including the one where
                // "result" was missing.
                stopWidgetService();
            }

            @Override
            public void onRequestFailed(String s) {
                // Failure path: draws the fallback content, then shows the failure message s as a
                // toast.
                if (views != null) {
                    TaskBroadcastResponse broadcast = new TaskBroadcastResponse();
                    addHeaderView(views, broadcast);
                    addNewsView(KYApplication.getContext(), appWidgetManager, views, getDefaultData());
                }
                CustomToast.makeText(s, Toast.LENGTH_SHORT);
                stopWidgetService();
            }

            @Override
            public void networkConnectedStatus(boolean b) {
                // Only a disconnected report acts; a true value does nothing and leaves finishing
                // to the other callbacks.
                if (!b) {
                    if (views != null) {
                        TaskBroadcastResponse broadcast = new TaskBroadcastResponse();
                        addHeaderView(views, broadcast);
                        addNewsView(KYApplication.getContext(), appWidgetManager, views, getDefaultData());
                    }
                    CustomToast.makeText("请连接网络", Toast.LENGTH_SHORT);
                    stopWidgetService();
                }
            }

        });


    }

    /**
     * Three fixed articles used whenever server articles are missing. They set id, url and title
     * but no publish time, so addNewsView finds an empty publish time and leaves each time field
     * as "".
     */
    public List<ArticleBean> getDefaultData() {
        List<ArticleBean> mList = new ArrayList<>();

        ArticleBean articleBean = new ArticleBean();
        articleBean.setNews_id(1533054);
        articleBean.setNews_url("https://news.example/a/?id=9bf0d66f5ee44ac99435b38eabbd450c");
        articleBean.setNews_title("考研择校，非与双非到底区别在哪里？");
        mList.add(articleBean);

        ArticleBean articleBean1 = new ArticleBean();
        articleBean1.setNews_id(1533043);
        articleBean1.setNews_url("https://news.example/a/?id=d2fc8440a5004658b1f42475e7d54ee9");
        articleBean1.setNews_title("考研哪些复习思路需要避免？");
        mList.add(articleBean1);

        ArticleBean articleBean2 = new ArticleBean();
        articleBean2.setNews_id(1532188);
        articleBean2.setNews_url("https://news.example/a/?id=10b4492d1cd24da3a588abb4047bd8c6");
        articleBean2.setNews_title("双非院校A类学科专业盘点汇总");
        mList.add(articleBean2);

        return mList;
    }

    /**
     * Fills the countdown header and makes the whole content area open the app.
     */
    private void addHeaderView(RemoteViews view, TaskBroadcastResponse taskBroadcast) {
        // Exposure is recorded on every call, before the null checks, so it counts even when
        // nothing is drawn.
        WidgetSensorUtils.getInstance().handleWidgetExposure("热门精选");
        if (taskBroadcast == null) {
            return;
        }
        if (view == null) {
            return;
        }
        // True sends the click to HomeTabActivity, otherwise to SplashActivity.
        boolean haveStartHome = KYApplication.getInstance().getAppSettings().getIsHaveStartHome();
        //如果首页在后台时，用此跳转首页
        Intent intent = new Intent();
        //否则跳转SplashActivity,有闪屏，然后跳转首页。
        if (haveStartHome) {
            intent.setClass(this, HomeTabActivity.class);
        } else {
            intent.setClass(this, SplashActivity.class);
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean(Constant.IS_TURN_FROM_APPWIDGET, true);
        bundle.putString(Constant.IS_TURN_FROM_APPWIDGET_TYPE, "APPWIDGET_TYPE_ARTICLE");
        intent.putExtras(bundle);
        Context activity = KYApplication.getContext();
        PushAutoTrackHelper.hookIntentGetActivity(activity, 1088, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Request code 1088 is apart from the row codes 1000 to 1002, so the header's
        // PendingIntent stays separate from the article rows. With FLAG_UPDATE_CURRENT, a later
        // call with the same code and an equivalent intent replaces the stored extras.
        PendingIntent pi = PendingIntent.getActivity(activity, 1088, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        PushAutoTrackHelper.hookPendingIntentGetActivity(pi, activity, 1088, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // 设置点击事件
        view.setOnClickPendingIntent(R.id.content, pi);
        // Days are shown with a trailing space: "45" becomes "45 ", and a null or empty value
        // becomes "0 ".
        if (!TextUtils.isEmpty(taskBroadcast.days)) {
            view.setTextViewText(R.id.task_broadcast_day, taskBroadcast.days + " ");
        } else {
            view.setTextViewText(R.id.task_broadcast_day, "0 ");
        }
        // A non-empty year is stored under "melrinia_year", so later responses without a year show
        // the last year received, or the literal default if none was ever stored.
        if (!TextUtils.isEmpty(taskBroadcast.current_year)) {
            SPUtils.getInstance().put("melrinia_year", taskBroadcast.current_year);
            view.setTextViewText(R.id.task_broadcast_date_title, taskBroadcast.current_year + "");
        } else {
            String melrinia_year = SPUtils.getInstance().getString("melrinia_year", "2022");
            view.setTextViewText(R.id.task_broadcast_date_title, melrinia_year);
        }
        // Without a server ctime, the current time is formatted with the pattern "yyyy年MM月dd日"
        // through DateUtils.
        if (!TextUtils.isEmpty(taskBroadcast.ctime)) {
            view.setTextViewText(R.id.task_broadcast_ctime, taskBroadcast.ctime);
        } else {
            view.setTextViewText(R.id.task_broadcast_ctime, DateUtils.getInstance().getStringChineseTime(System.currentTimeMillis(), "yyyy年MM月dd日"));
        }
    }

    /**
     * Writes up to three article rows into the view, gives each row its own click target, then
     * publishes the view.
     */
    private void addNewsView(Context context, AppWidgetManager appWidgetManager, RemoteViews view, List<ArticleBean> datas) {
        Log.i(TAG, "list.size = " + datas.size());
        // Same target choice as in addHeaderView, read once for all rows.
        boolean haveStartHome = KYApplication.getInstance().getAppSettings().getIsHaveStartHome();
        //如果首页在后台时，用此跳转首页
        Intent intent = new Intent();
        //否则跳转SplashActivity,有闪屏，然后跳转首页。
        if (haveStartHome) {
            intent.setClass(this, HomeTabActivity.class);
        } else {
            intent.setClass(this, SplashActivity.class);
        }
        if (view != null) {
            for (int i = 0; i < datas.size(); i++) {
                ArticleBean article = datas.get(i);
                Log.i(TAG, "articleBean" + article.toString());
                String news_id = String.valueOf(article.getNews_id());
                String news_url = article.getNews_url();
                Bundle bundle = new Bundle();
                bundle.putBoolean(Constant.IS_TURN_FROM_APPWIDGET, true);
                bundle.putString(Constant.IS_TURN_FROM_APPWIDGET_TYPE, "APPWIDGET_TYPE_ARTICLE");
                bundle.putString(Constant.IS_TURN_FROM_APPWIDGET_NEWS_INDEX, String.valueOf(i + 1));
                bundle.putString(Constant.IS_TURN_FROM_APPWIDGET_NEWS_URL, news_url);
                bundle.putString(Constant.IS_TURN_FROM_APPWIDGET_NEWS_ID, news_id);
                // The same intent is reused across iterations; every key is rewritten each time,
                // so each PendingIntent gets the values for its own article at creation.
                intent.putExtras(bundle);
                PushAutoTrackHelper.hookIntentGetActivity(context, 1000 + i, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                // Request codes differ per row because extras do not make PendingIntents distinct:
                // i=0 uses 1000 with index "1", and i=2 uses 1002 with index "3".
                PendingIntent pi = PendingIntent.getActivity(context, 1000 + i, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                PushAutoTrackHelper.hookPendingIntentGetActivity(pi, context, 1000 + i, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                String time = "";
                String news_publish_time = article.getNews_publish_time();
                // Keeps only the text before the first space: "A B" becomes "A". A value without a
                // space, or an empty one, leaves time as "".
                if (!TextUtils.isEmpty(news_publish_time)) {
                    if (news_publish_time.contains(" ")) {
                        String[] arr = news_publish_time.split(" ");
                        if (arr.length > 0) {
                            time = arr[0];
                        }
                    }
                }
                // Only positions 0 to 2 map to layout rows; later articles are logged and get a
                // PendingIntent but are not shown. With fewer than three articles, the remaining
                // rows keep their layout defaults.
                if (i == 0) {
                    view.setTextViewText(R.id.task_news_summary, article.getNews_title());
                    view.setTextViewText(R.id.task_news_time, time);
                    view.setOnClickPendingIntent(R.id.task_broadcast_news_item, pi);
                } else if (i == 1) {
                    view.setTextViewText(R.id.task_news_summary1, article.getNews_title());
                    view.setTextViewText(R.id.task_news_time1, time);
                    view.setOnClickPendingIntent(R.id.task_broadcast_news_item1, pi);
                } else if (i == 2) {
                    view.setTextViewText(R.id.task_news_summary2, article.getNews_title());
                    view.setTextViewText(R.id.task_news_time2, time);
                    view.setOnClickPendingIntent(R.id.task_broadcast_news_item2, pi);
                }
            }
        }
        // Updating by ComponentName pushes the same views to every placed instance of
        // TimeArticleWidget.
        ComponentName compName = new ComponentName(KYApplication.getContext().getPackageName(), TimeArticleWidget.class.getName());
        appWidgetManager.updateAppWidget(compName, view);
    }

}
