/*
 * Keeps the daily countdown widget current by starting TimeDailyWidgetService on system update
 * requests and on the app's own update-widget broadcast. Adding the first instance is reported
 * through WidgetSensorUtils, and deletion only logs.
 */
package com.garrora.melrinia.ui.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.garrora.melrinia.service.TimeDailyWidgetService;
import com.garrora.melrinia.utils.WidgetSensorUtils;

public class TimeDailyAppWidget extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        Log.i("Broadcast", "TimeDailyAppWidget onUpdate");
        TimeDailyWidgetService.startTimeDailyWidgetService(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        Log.i("Broadcast", "TimeDailyAppWidget onReceive");
        // super.onReceive has already routed the standard widget intents to onUpdate, so this
        // branch covers only the custom action sent by ArouterAppService.updateWidget, and the two
        // strings must stay identical.
        if (TextUtils.equals(intent.getAction(), "com.garrora.melrinia.action_update_widget")) {
            TimeDailyWidgetService.startTimeDailyWidgetService(context);
        }
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        Log.i("Broadcast", "TimeDailyAppWidget onEnabled");
        // onEnabled runs only when an instance is placed while none existed, so the add is
        // reported once per such placement with a fixed label.
        WidgetSensorUtils.getInstance().handleWidgetAdd("考研倒计时");
    }

    @Override
    public void onDeleted(Context mContext, int[] appWidgetIds) {
        Log.i("Broadcast", "TimeDailyAppWidget onDeleted");
        super.onDeleted(mContext, appWidgetIds);
    }


}
