/*
 * Turns a broadcast with the matching action into a reminder notification that opens the task
 * detail screen when tapped. The action string, the RemindID and Message extras, and the detail
 * activity's bundle keys form the contract between the sender and this receiver. Analytics hooks
 * wrap the receive call and the pending intent creation without changing what is shown.
 */
package com.melrinia.kytask.receiver;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.melrinia.kytask.R;
import com.melrinia.kytask.ui.detail.DetailTaskActivity;
import com.daldaza.util.NotificationUtil;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class JobIntentServiceNotificationReceiver extends BroadcastReceiver {

    public static final String ACTION_STR = "ky_handle_push_job_intent_service_notification_receiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        if (intent != null && ACTION_STR.equals(intent.getAction())) {
            // The broadcast must carry both RemindID and Message extras; each value is turned into
            // text with toString before use.
            String remindID = intent.getExtras().get("RemindID").toString();
            String message = "(任务提醒) " + intent.getExtras().get("Message").toString();
            // A random id below 100000 serves as both the notification id and the pending intent
            // request code. Successive reminders therefore usually get separate notifications and
            // separate tap targets instead of replacing one another.
            int notificationId = new Random().nextInt(100000);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "KY_COMMON_DEFAULT_CHANNEL_ID");
            NotificationUtil.setNotificationIconColor(mBuilder);
            mBuilder.setContentTitle(context.getString(R.string.app_name))
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setWhen(System.currentTimeMillis());
            Intent newIntent = new Intent(context, DetailTaskActivity.class);
            newIntent.putExtra(DetailTaskActivity.BUNDLE_NAME_DETAILTASK_ID, remindID);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            // The detail screen receives the current day, formatted as year-month-day in the
            // default locale, as the day to show.
            newIntent.putExtra(DetailTaskActivity.BUNDLE_NAME_DETAILTASK_SDAY, dateFormat.format(new Date()));
            PushAutoTrackHelper.hookIntentGetActivity(context, notificationId, newIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // FLAG_UPDATE_CURRENT makes an existing pending intent with the same request code and
            // target take on the new extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, newIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, context, notificationId, newIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(pendingIntent);
            NotificationManagerCompat.from(context).notify(notificationId, mBuilder.build());
        }
    }
}
