/*
 * Registers the two notification channels the app posts to on Android 8.0 and later, styles
 * notification builders with the app's icons and accent color, and cancels posted notifications by
 * ID. Both channel methods read the application context from BaseApplication, so they can only run
 * once that application object exists. The channel IDs are public constants that builders
 * elsewhere pass in, so a channel should be created before anything is posted to it.
 */
package com.daldaza.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.melrinia.kywidgetlib.Logger;
import com.daldaza.BaseApplication;
import com.daldaza.R;

public class NotificationUtil {

    /**
     * ID of the high-importance channel. Android keys the user's per-channel settings by this ID,
     * so changing it registers a separate channel.
     */
    public static final String KY_COMMON_DEFAULT_CHANNEL_ID = "KY_COMMON_DEFAULT_CHANNEL_ID";

    /**
     * ID of the quiet channel for foreground-service notifications; ServiceUtil builds its service
     * notifications against this ID.
     */
    public static final String KY_SERVICE_NOTIFY_CHANNEL_ID = "KY_SERVICE_NOTIFY_CHANNEL_ID";
    /**
     * 创建一个默认通知渠道
     */
    public static void createDefaultNotificationChannel(){
        // Notification channels exist only from API 26, so on older versions this method does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            Context context = BaseApplication.getApplication().getBaseContext();
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            String name = context.getString(R.string.notification_channel_common);
            String description = context.getString(R.string.notification_channel_common_intro);
            // IMPORTANCE_HIGH lets notifications on this channel make sound and appear as
            // heads-up. Calling this again with the same ID does not reset settings the user has
            // already changed.
            NotificationChannel channel = new NotificationChannel(KY_COMMON_DEFAULT_CHANNEL_ID,name, NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(description);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.setShowBadge(true);
            manager.createNotificationChannel(channel);
        }
    }

    /**
     * 创建一个服务通知渠道
     */
    public static void createServiceNotificationChannel(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            Context context = BaseApplication.getApplication().getBaseContext();
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            String name = context.getString(R.string.notification_channel_service);
            String description = context.getString(R.string.notification_channel_service_intro);
            // IMPORTANCE_MIN keeps service notifications silent and out of the status bar. Sound,
            // lights and vibration are also switched off explicitly below.
            NotificationChannel channel = new NotificationChannel(KY_SERVICE_NOTIFY_CHANNEL_ID,name, NotificationManager.IMPORTANCE_MIN);
            channel.setDescription(description);
            channel.setSound(null, null);
            channel.enableLights(false);
            channel.enableVibration(false);
            manager.createNotificationChannel(channel);
        }
    }

    /**
     * 设置通知图标和颜色
     * @param builder 通知构建器
     */
    public static void setNotificationIconColor(NotificationCompat.Builder builder) {
        // The large icon is decoded from the launcher drawable on every call. The small icon and
        // the accent color come from fixed resources.
        builder.setLargeIcon(BitmapFactory.decodeResource(BaseApplication.getContext().getResources(), R.drawable.ic_launcher));
        builder.setSmallIcon(R.drawable.melrinia_push_21);
        builder.setColor(ContextCompat.getColor(BaseApplication.getContext(),R.color.blue_01A7FD));
    }


    /**
     * Cancels the notification this app posted under notifyID. Any exception is printed and
     * swallowed, so the caller gets no failure signal.
     */
    public static void removenNotification(final int notifyID){
        try {
            NotificationManagerCompat.from(BaseApplication.getContext()).cancel(notifyID);
            Logger.e("remove notify id :"+notifyID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
