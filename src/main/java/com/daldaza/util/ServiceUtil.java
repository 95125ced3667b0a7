/*
 * Starts services and moves them into foreground mode with a silent notification on the service
 * channel. startService and setServiceForeground work as a pair. On API 26 and later, a service
 * started through startForegroundService must call setServiceForeground with a non-zero
 * notification ID soon after starting, or the system raises an error.
 */
package com.daldaza.util;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.daldaza.BaseApplication;
import com.daldaza.R;

public class ServiceUtil {

    /**
     * Notification ID that switches the title to the app-widget text. It is non-zero, as
     * startForeground requires.
     */
    public static final int KY_APPWIDGET_SERVICE_ID = 1 ;


    /**
     * 启动一个服务
     * @param context
     * @param intent
     */
    public static void startService(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26, this call obliges the started service to call startForeground promptly.
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * 创建一个通知栏，显示在前台
     */
    public static Notification cteateServiceNotification(int notifiyID) {
        Notification notification ;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(BaseApplication.getContext(), NotificationUtil.KY_SERVICE_NOTIFY_CHANNEL_ID);
        NotificationUtil.setNotificationIconColor(builder);
        builder.setContentTitle(BaseApplication.getContext().getString(R.string.melrinia_service_runtip));
        // The generic title set above is replaced only for the widget service ID.
        if (notifiyID == KY_APPWIDGET_SERVICE_ID) {
            builder.setContentTitle(BaseApplication.getContext().getString(R.string.melrinia_service_appwidget_runtip));
        }
        builder.setAutoCancel(true);
        builder.setSound(null);
        builder.setVibrate(null);
        builder.setWhen(System.currentTimeMillis());
        notification = builder.build();
        return notification ;
    }

    /**
     * 前台通知
     */
    public static void setServiceForeground(final Service service, final int notifiyID) {
        // Below API 26, the service stays in the background and no notification is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //创建一个通知栏显示在前台
            Notification notification = cteateServiceNotification(notifiyID) ;
            // 在前台开始服务
            service.startForeground(notifiyID, notification);
        }
    }
}
