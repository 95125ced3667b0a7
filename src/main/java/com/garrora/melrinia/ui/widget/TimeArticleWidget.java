/*
 * App widget provider that does no drawing itself: both the system's periodic update and the app's
 * own update broadcast only start TimeArticleWidgetService. The widget ids passed to onUpdate are
 * not forwarded.
 */
package com.garrora.melrinia.ui.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.garrora.melrinia.service.TimeArticleWidgetService;

/**
 * 桌面小部件：定时更新和应用发出的更新广播都交给 TimeArticleWidgetService 刷新界面
 */
public class TimeArticleWidget extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        TimeArticleWidgetService.startTimeArticleWidgetService(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super.onReceive dispatches the standard widget actions, including the call to onUpdate,
        // before the custom action is checked.
        super.onReceive(context, intent);
        // 与 TimeDailyAppWidget 相同的更新广播
        if (TextUtils.equals(intent.getAction(), "com.garrora.melrinia.action_update_widget")) {
            TimeArticleWidgetService.startTimeArticleWidgetService(context);
        }
    }
}
