/*
 * Keeps the app's notification channels in step with a server-sent list. Each entry with an id is
 * created, then every id stored from the previous call that is missing from the new list is
 * deleted, and the new id set is stored comma-joined. setContext must run first, or
 * createAndDeleteChannels does nothing.
 */
package com.ixlatra.pushsdk.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Makes the notification channels the push server configures, and deletes the ones it made
 * before that the server no longer lists.
 */
public class ChannelUtils {
    private static final String KEY_CHANNELS = "key_pspush_channels";
    private static Context sContext;

    public static class ChannelInfo {
        public String channelId;
        public String channleName;
        public String channelDes;
        public int importance;
    }

    public static void setContext(Context context) {
        sContext = context;
    }

    public static void createAndDeleteChannels(List<ChannelInfo> channels) {
        // Notification channels exist only from API 26 (O); below that, or with no context,
        // nothing is created and the stored list is left as it was.
        if (sContext == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager nm = (NotificationManager) sContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Set<String> ids = new HashSet<String>();
        for (ChannelInfo info : channels) {
            if (TextUtils.isEmpty(info.channelId)) {
                continue;
            }
            NotificationChannel channel = new NotificationChannel(info.channelId,
                    TextUtils.isEmpty(info.channleName) ? info.channelId : info.channleName, info.importance);
            channel.setDescription(info.channelDes);
            nm.createNotificationChannel(channel);
            ids.add(info.channelId);
        }
        // Example: stored "a,b" and a new list a,c: a and c are created, b is deleted, and "a,c"
        // in HashSet order is stored.
        String before = (String) SharedPreferencesUtils.getParam(sContext, KEY_CHANNELS, "");
        // An empty new list leaves the set empty, so every stored id is deleted and an empty text
        // is stored.
        for (String id : TextUtils.split(before, ",")) {
            // Empty pieces, such as the one between two adjacent commas, are skipped.
            if (!id.isEmpty() && !ids.contains(id)) {
                nm.deleteNotificationChannel(id);
            }
        }
        SharedPreferencesUtils.setParam(sContext, KEY_CHANNELS, TextUtils.join(",", ids));
    }
}
