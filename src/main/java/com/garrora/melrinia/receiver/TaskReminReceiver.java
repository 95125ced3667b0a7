/*
 * Shows a task-reminder notification when the remind action arrives. It reads the remind id and
 * message from the intent extras, prefixes the message with a fixed label, and builds a
 * sound-playing notification. The notification opens HomeTabActivity with a remind flag and the
 * remind id.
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
import com.garrora.melrinia.ui.activity.HomeTabActivity;

import java.util.Random;

/**
 * 任务提醒的广播器
 */
public class TaskReminReceiver extends BroadcastReceiver {
    /**
     * The extra keys; onReceive reads the same literal strings, and REMINDID also names the remind
     * id that is forwarded to HomeTabActivity.
     */
    public static final String REMINDID = "RemindID";
    public static final String REQUESTCODE = "RequestCode";
    public static final String MESSAGE = "Message";

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.garrora.melrinia.broadcastreceiver.action.remind".equals(intent
                .getAction())) {
            // Intents without extras are dropped. Once extras exist, the RemindID, RequestCode and
            // Message keys must all be present, because each value is converted with toString.
            if (intent.getExtras() == null)
                return;
            String remindId =
                    intent.getExtras().get("RemindID").toString();// 获取传递的remindId值
            intent.getExtras().get("RequestCode").toString();
            String messageRemind = "(任务提醒) "
                    + intent.getExtras().get("Message").toString();// 获取传递的提醒内容材料

            // Ids range from 0 to 99999 and double as the PendingIntent request code, so each
            // reminder keeps its own extras under FLAG_UPDATE_CURRENT. A repeated id would replace
            // the earlier notification.
            int notificationId = new Random().nextInt(100000);

            NotificationCompat.Builder notitficationBuild = new NotificationCompat.Builder(context);
            notitficationBuild.setSmallIcon(R.drawable.ic_launcher);
            notitficationBuild.setContentTitle(context.getString(R.string.app_name));
            notitficationBuild.setContentText(messageRemind);
            notitficationBuild.setAutoCancel(true);
            notitficationBuild.setDefaults(NotificationCompat.DEFAULT_SOUND);
            notitficationBuild.setWhen(System.currentTimeMillis());

            Intent mainIntent = new Intent(context, HomeTabActivity.class);
            mainIntent.putExtra(UrlConfig.turnFromRemindClockExtra,true);
            // The remind id is passed through as a String under the same RemindID key this
            // receiver reads.
            mainIntent.putExtra(REMINDID,remindId);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            notitficationBuild.setContentIntent(pendingIntent);

            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            notificationManager.notify(notificationId, notitficationBuild.build());
        }

    }
}
