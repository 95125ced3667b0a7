/*
 * Handles the word-reminder alarm broadcast that EnglishWord schedules, and turns each delivery
 * into a notification. On the matching action it picks a random reminder text, falling back to a
 * single default string. It then builds an auto-cancelling notification with sound on a fixed
 * channel and posts it; tapping the notification opens the home tab activity with a flag marking
 * it as launched from the clock. The analytics helper is handed the receiver call and each
 * PendingIntent creation, and any exception while building or posting is printed and dropped.
 */
package com.melrinia.kyenglishword.receiver;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyenglishword.Constant;
import com.melrinia.kyenglishword.R;
import com.melrinia.kyenglishword.ui.EnglishWord;
import com.daldaza.util.NotificationUtil;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.Random;

/**
 * 单词闹钟广播接收器
 */
public class EnglishClockReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        // The action must equal the one EnglishWord puts on its alarm intents; other or null
        // intents are ignored without posting anything.
        if(intent!=null&& EnglishWord.ENGLISH_CLOCK_BROADCAST_ACTION.equals(intent.getAction())){
            try {
                String notifyBody=context.getString(R.string.activity_englishsetting_clocktip_string);
                String[] notifyBodyList=context.getResources().getStringArray(R.array.activity_englishclock_tip_string);
                if(notifyBodyList!=null&&notifyBodyList.length>0){
                    // nextInt(n) yields 0..n-1, so with 5 tips the index is 0..4; the range check
                    // below only falls back to element 0 if that ever fails to hold.
                    int index = new Random().nextInt(notifyBodyList.length);
                    notifyBody=notifyBodyList[(index<0||index>=notifyBodyList.length)?0:index];
                }
                // One random value in 0..99,999,999 serves as both the notification id and the
                // PendingIntent request code, so a new reminder usually neither replaces an
                // earlier one nor overwrites its PendingIntent extras under FLAG_UPDATE_CURRENT.
                int requestCode=new Random().nextInt(100000000);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
                        "KY_COMMON_DEFAULT_CHANNEL_ID");
                NotificationUtil.setNotificationIconColor(builder);
                builder.setContentText(
                        notifyBody);
                builder.setContentTitle(context.getString(R.string.app_name));
                builder.setAutoCancel(true);
                builder.setDefaults(Notification.DEFAULT_SOUND);
                builder.setWhen(System.currentTimeMillis());
                // The target activity class comes from the app service at run time, and the extra
                // lets that screen tell that it was opened from the word clock.
                Intent i = new Intent(context, ArouterTurn.getAppService().getHomeTabActivityClassName());
                i.putExtra(Constant.IS_TURN_FROM_ENGLISH_CLOCK, true);
                PushAutoTrackHelper.hookIntentGetActivity(context, requestCode, i, PendingIntent.FLAG_UPDATE_CURRENT);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, i, PendingIntent.FLAG_UPDATE_CURRENT);
                PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, context, requestCode, i, PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setContentIntent(pendingIntent);
                NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
                notificationManagerCompat.notify(requestCode, builder.build());
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }


}
