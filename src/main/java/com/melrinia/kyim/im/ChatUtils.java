/*
 * Starts ChatService with the open operation, but only when there is a context, the app is in the
 * foreground and the calling activity is not finishing.
 */
package com.melrinia.kyim.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyim.service.ChatService;
import com.daldaza.util.Utility;

/**
 * IM connection helpers.
 */
public class ChatUtils {

    /**
     * True only when the login service reports both a logged-in user and that IM should connect.
     */
    public static boolean isNeedConnect() {
        return ArouterTurn.getLoginService().isUserLogin() && ArouterTurn.getLoginService().isShouldConnectIM();
    }

    /**
     * 开启服务，打开连接: only while the app is in the foreground and the calling activity is not
     * finishing.
     */
    public static void startChatServiceAndConnect(Context context) {
        if (context == null) {
            return;
        }
        if (!Utility.isAppOnForeground(context)) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // The operation extra carries the open value to ChatService.
        Intent intent = new Intent(context, ChatService.class);
        intent.putExtra(ChatService.CHAT_SERVICE_OPERATE, ChatService.CHAT_SERVICE_OPERATE_OPEN);
        context.startService(intent);
    }
}
