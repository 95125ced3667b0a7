/*
 * Static helpers that decide whether chat should connect and that start ChatService with an open
 * request.
 */
package com.melrinia.kychat.bunisess;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kychat.service.ChatService;
import com.daldaza.util.Utility;

/**
 * ChatUtils
 */

public class ChatUtils {
    /**
     * True only when the login service reports a logged-in user and that chat should connect;
     * ChatManager.handleError uses it to choose between retrying and shutting down.
     */
    public static boolean isNeedConnect() {
        return ArouterTurn.getLoginService().isUserLogin() && ArouterTurn.getLoginService().isShouldConnectChat();
    }

    /**
     * 开启服务，打开连接
     *
     * @param context
     */
    public static void startChatServiceAndConnect(Context context) {
        // Returns without starting the service for a null context, an app not in the foreground,
        // or a finishing activity.
        if (context == null) {
            return;
        }
        if (!Utility.isAppOnForeground(context)) {
            return;
        }
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        Intent intent = new Intent(context, ChatService.class);
        intent.putExtra("CHAT_SERVICE_OPERATE", "CHAT_SERVICE_OPERATE_OPEN");
        context.startService(intent);
    }
}
