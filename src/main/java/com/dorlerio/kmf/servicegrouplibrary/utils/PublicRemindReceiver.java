package com.dorlerio.kmf.servicegrouplibrary.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.dorlerio.kmf.servicegrouplibrary.R;

/**
 * Reminders of reserved open classes: an alarm per class title, which posts a notification when it
 * goes off.
 */
public class PublicRemindReceiver extends BroadcastReceiver {

    private static final String EXTRA_TITLE = "remind_title";
    private static final String CHANNEL_ID = "KY_COMMON_DEFAULT_CHANNEL_ID";

    /**
     * Sets the reminder of the class at triggerAtMillis (wall clock); a second call for the same
     * title replaces the first.
     */
    public static void addRemind(Context context, String title, long triggerAtMillis) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, remindIntent(context, title));
    }

    public static void cancelRemind(Context context, String title) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(remindIntent(context, title));
    }

    private static PendingIntent remindIntent(Context context, String title) {
        Intent intent = new Intent(context, PublicRemindReceiver.class);
        intent.putExtra(EXTRA_TITLE, title);
        return PendingIntent.getBroadcast(context, String.valueOf(title).hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String title = intent.getStringExtra(EXTRA_TITLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText("您预约的直播课即将开始")
                .setAutoCancel(true);
        try {
            NotificationManagerCompat.from(context).notify(String.valueOf(title).hashCode(), builder.build());
        } catch (SecurityException e) {
            // Notifications are not allowed; the reminder is dropped.
        }
    }
}
