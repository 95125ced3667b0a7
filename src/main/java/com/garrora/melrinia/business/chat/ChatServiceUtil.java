/*
 * Static helpers for chat startup: canConnect gates reconnect attempts in
 * ChatManager.retryConnect, and startChatService launches ChatService asking it to open the
 * connection.
 */
package com.garrora.melrinia.business.chat;

import com.melrinia.kybaseapp.ArouterTurn;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.service.ChatService;
import com.garrora.melrinia.utils.LoginHelper;

public class ChatServiceUtil {

    public static boolean canConnect() {
        // Both conditions must hold: a logged-in user and the login service asking for a chat
        // connection.
        return LoginHelper.checkLoggedIn() && ArouterTurn.getLoginService().isShouldConnectChat();
    }

    /**
     * start chat service to connect socket
     *
     * @param context
     */
    public static void startChatService(Context context) {
        if (context != null) {
            // in case of Activity, skip when it is finishing
            if (context instanceof Activity) {
                // A null context or a finishing Activity starts nothing; other contexts start the
                // service directly.
                if (((Activity) context).isFinishing()) {
                    return;
                }
            }
            // start chat service
            Intent service = new Intent(context, ChatService.class);
            service.putExtra("CHAT_SERVICE_OPERATE", "CHAT_SERVICE_OPERATE_OPEN");
            context.startService(service);
        }
    }
}
