/*
 * Turns the English-study alarm broadcast into a sound-playing notification that shows a randomly
 * picked tip and opens HomeTabActivity with an extra marking that the launch came from this clock.
 * Broadcasts with any other action, or a null intent, are ignored.
 */
package com.garrora.melrinia.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.garrora.melrinia.R;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.EnglishClockManager;
import com.garrora.melrinia.ui.activity.HomeTabActivity;

import java.util.Random;

/**
 * 背英语的闹钟提醒广播器
 */
public class EnglishClockReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();

            // The action constant comes from EnglishClockManager, so the alarm must be scheduled
            // with that same action string to reach this branch.
            if (EnglishClockManager.englishClockAction.equals(action)) {
                try {
                    // The single tip string is the fallback text, kept when the tip array is
                    // empty.
                    String tip = context.getString(R.string.activity_englishsetting_clocktip_string);

                    String[] tips = context.getResources().getStringArray(R.array.activity_englishclock_tip_string);
                    if (tips != null && tips.length > 0) {
                        // With 5 tips, nextInt gives an index from 0 to 4.
                        int index = new Random().nextInt(tips.length);
                        index = index < 0 || index >= tips.length ? 0 : index;
                        tip = tips[index];
                    }

                    // The random id serves as both the notification id and the PendingIntent
                    // request code. Each alarm therefore gets its own PendingIntent, and a
                    // repeated id would replace the earlier notification.
                    int notificationId = new Random().nextInt(100000000);

                    NotificationCompat.Builder notitficationBuild = new NotificationCompat.Builder(context);
                    notitficationBuild.setSmallIcon(R.drawable.ic_launcher);
                    notitficationBuild.setContentText(tip);
                    notitficationBuild.setContentTitle(context.getString(R.string.app_name));
                    notitficationBuild.setAutoCancel(true);
                    notitficationBuild.setDefaults(NotificationCompat.DEFAULT_SOUND);
                    notitficationBuild.setWhen(System.currentTimeMillis());

                    Intent mainIntent = new Intent(context, HomeTabActivity.class);
                    mainIntent.putExtra(UrlConfig.turnFromEnglishClockExtra,true);
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    notitficationBuild.setContentIntent(pendingIntent);

                    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
                    notificationManager.notify(notificationId, notitficationBuild.build());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
