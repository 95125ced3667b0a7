/*
 * Drives a home-screen widget that shows the date, a prompt and an exam countdown. onUpdate
 * records widget ids in a static set and builds the broadcast request URL from the stored user
 * profile. It parses the cached HTTP response for that URL with Gson and redraws every known
 * widget from whatever broadcast the cache held. It then starts HandlePushService with a
 * REFRESH_DAY_BROADCAST request. A broadcast with the day_broadcast action that carries a
 * serialized HomeDayBroadcastModel redraws the same widgets with that model. updateWidgets draws
 * for both paths and falls back to the current time and date-only text when there is no model.
 */
package com.garrora.melrinia.ui.widget;

import com.garrora.melrinia.utils.LoginHelper;
import com.garrora.melrinia.db.dbhelper.UserInfoStore;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.daldaza.log.AppLog;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.bean.HomeDayBroadcastModel;
import com.garrora.melrinia.bean.UserBasicInfoModel;
import com.garrora.melrinia.bean.httpinterface.HomeResponse;
import com.garrora.melrinia.service.HandlePushService;
import com.garrora.melrinia.ui.activity.HomeTabActivity;
import com.garrora.melrinia.ui.activity.SplashActivity;
import com.garrora.melrinia.utils.AnalyticsUtils;
import com.garrora.melrinia.utils.CountdownDigitRes;
import com.garrora.melrinia.utils.TimeUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class DayBroadcastAppWidget extends AppWidgetProvider {
    /**
     * Static so the ids outlive each provider instance, since Android builds a new
     * AppWidgetProvider for every broadcast; it lasts only as long as the process and holds boxed
     * Integer ids.
     */
    private static Set appWidgetIds = new HashSet();

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // Ids are added here and removed in onDeleted.
        for (int i : appWidgetIds) {
            this.appWidgetIds.add(i);
        }
        // 更新倒计时时，获取当日播报并刷新
        KYApplication app = KYApplication.getInstance();
        UserBasicInfoModel userInfo = UserInfoStore.getUserInfo();
        UrlConfig urlConfig = new UrlConfig();
        // The formatted URL is the cache key, so the lookup only finds data stored under exactly
        // the same string.
        String url = String.format(urlConfig.mybansUrl, userInfo.getDefaultSchoolId(), userInfo.speid, userInfo.proid, userInfo.year, "1");
        Gson gson = new GsonBuilder().create();
        HomeResponse homeResponse = null;
        try {
            // Any failure to read or parse leaves homeResponse null, and the widgets are then
            // drawn without a model.
            String homeData = app.getHttpCache().get(url);
            homeResponse = gson.fromJson(homeData, HomeResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HomeDayBroadcastModel model = null;
        if (homeResponse != null && homeResponse.res != null) {
            model = homeResponse.res.broadcast;
        }
        // Every id in the set is drawn, not just the ids passed in, so all widgets stay in step.
        updateWidgets(context, appWidgetManager, this.appWidgetIds, model);

        // Started after the cached draw, so the widgets show something before the refresh request
        // is handled.
        Intent intent = new Intent(context, HandlePushService.class);
        intent.putExtra("HANDLE_TYPE", "REFRESH_DAY_BROADCAST");
        context.startService(intent);
    }

    @Override
    public void onEnabled(android.content.Context context) {
        super.onEnabled(context);
        AnalyticsUtils.sendEvent(AnalyticsUtils.keyDesktop, AnalyticsUtils.keyAdd, "0");
        AppLog.error("on enableed:");
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        for (int i : appWidgetIds) {
            this.appWidgetIds.remove(i);
        }
        if (this.appWidgetIds.size() < 1) {
        }
        AnalyticsUtils.sendEvent(AnalyticsUtils.keyDesktop, AnalyticsUtils.keyDel, "0");

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super.onReceive dispatches the standard widget actions to onUpdate, onDeleted and
        // onEnabled; only the custom action below is handled here.
        super.onReceive(context, intent);
        String action = intent.getAction();
        if (TextUtils.equals(action, "com.garrora.melrinia.day_broadcast_appwidget_action")) {
            try {
                // A missing extra gives a null model and a date-only redraw; an extra of the wrong
                // type throws ClassCastException, which is reported through MobclickAgent instead
                // of crashing.
                HomeDayBroadcastModel model = (HomeDayBroadcastModel) intent.getSerializableExtra("DAY_BROADCAST_APPWIDGET_MODEL");
                AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
                updateWidgets(context, widgetManager, this.appWidgetIds, model);
            } catch (Exception e) {
                MobclickAgent.reportError(context, e);
            }

        }
    }

    private void updateWidgets(Context context, AppWidgetManager appWidgetManager, Set appWidgetIds, HomeDayBroadcastModel model) {
        // The time defaults to now. A model's ctime is read as seconds, e.g. 1500000000 becomes
        // 1500000000000, and a parse failure falls back to now.
        long time = System.currentTimeMillis();
        if (model != null) {
            try {
                time = 1000 * Long.parseLong(model.ctime);
            } catch (Exception e) {
                time = System.currentTimeMillis();
            }
        }
        for (Object objth : appWidgetIds) {
            int appWidgetId = ((Integer) objth).intValue();
            // A new RemoteViews is built for each widget, and updateAppWidget replaces the whole
            // view, so any field not set here shows the layout's default.
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.view_day_broadcast_layout);

            remoteViews.setTextViewText(R.id.day_broadcast_time_day, TimeUtil.formatTime(time, "dd"));//23
            remoteViews.setTextViewText(R.id.day_broadcast_time_month, TimeUtil.formatTime(time, "MMM", Locale.US));//OCT
            remoteViews.setTextViewText(R.id.day_broadcast_time_week, TimeUtil.formatTime(time, "EEEE"));//星期
            if (model != null) {
                remoteViews.setTextViewText(R.id.day_broadcast_right_info, model.today_prompt);
                remoteViews.setTextViewText(R.id.day_broadcast_countdown_daytitle, model.date_title);

                // All digit slots and the stage text start hidden, then only the parts that apply
                // are shown.
                remoteViews.setViewVisibility(R.id.day_broadcast_countdown_unit, View.GONE);
                remoteViews.setViewVisibility(R.id.day_broadcast_countdown_decade, View.GONE);
                remoteViews.setViewVisibility(R.id.day_broadcast_countdown_hundreds, View.GONE);
                remoteViews.setViewVisibility(R.id.day_broadcast_countdown_thousand, View.GONE);
                remoteViews.setViewVisibility(R.id.day_broadcast_countdown_text, View.GONE);
                // A non-empty stage text replaces the digit countdown entirely.
                if (!TextUtils.isEmpty(model.stage)) {
                    remoteViews.setTextViewText(R.id.day_broadcast_countdown_text, model.stage);
                    remoteViews.setViewVisibility(R.id.day_broadcast_countdown_text, View.VISIBLE);

                } else {
                    // days is split from the right into one image per digit: for "125" the units
                    // slot gets 5, the tens 2, the hundreds 1, and the thousands slot stays
                    // hidden; a value longer than four digits shows only its last four.
                    if (model.days.length() >= 1) {
                        String num = model.days.substring(model.days.length() - 1, model.days.length());
                        int iconRes = CountdownDigitRes.getAppWidgetCountdownIcon(num);
                        remoteViews.setImageViewResource(R.id.day_broadcast_countdown_unit, iconRes);
                        remoteViews.setViewVisibility(R.id.day_broadcast_countdown_unit, View.VISIBLE);
                    }
                    if (model.days.length() >= 2) {
                        String num = model.days.substring(model.days.length() - 2, model.days.length() - 1);
                        int iconRes = CountdownDigitRes.getAppWidgetCountdownIcon(num);
                        remoteViews.setImageViewResource(R.id.day_broadcast_countdown_decade, iconRes);
                        remoteViews.setViewVisibility(R.id.day_broadcast_countdown_decade, View.VISIBLE);
                    }
                    if (model.days.length() >= 3) {
                        String num = model.days.substring(model.days.length() - 3, model.days.length() - 2);
                        int iconRes = CountdownDigitRes.getAppWidgetCountdownIcon(num);
                        remoteViews.setImageViewResource(R.id.day_broadcast_countdown_hundreds, iconRes);
                        remoteViews.setViewVisibility(R.id.day_broadcast_countdown_hundreds, View.VISIBLE);
                    }
                    if (model.days.length() >= 4) {
                        String num = model.days.substring(model.days.length() - 4, model.days.length() - 3);
                        int iconRes = CountdownDigitRes.getAppWidgetCountdownIcon(num);
                        remoteViews.setImageViewResource(R.id.day_broadcast_countdown_thousand, iconRes);
                        remoteViews.setViewVisibility(R.id.day_broadcast_countdown_thousand, View.VISIBLE);
                    }
                }
                remoteViews.setTextViewText(R.id.day_broadcast_time_section, model.exam_stage);
            }
            Intent intent = new Intent();

            // The tap target is chosen from the login state at draw time and changes only when the
            // widget is next redrawn.
            if (LoginHelper.checkLoggedIn()) {
                intent.setClass(context, HomeTabActivity.class);
            } else {
                intent.setClass(context, SplashActivity.class);
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean(UrlConfig.turnFromAppWidgetExtra, true);
            intent.putExtras(bundle);
            // Request code 0 and flags 0 are used for every widget, so an existing matching
            // PendingIntent is reused as it is.
            remoteViews.setOnClickPendingIntent(R.id.day_broadcast_rootlayout, PendingIntent.getActivity(context, 0, intent, 0));
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);

        }
    }
}
