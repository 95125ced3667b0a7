package com.garrora.melrinia.ui.activity.huanxin;

import android.content.Context;
import android.content.Intent;

import com.melrinia.kyim.model.ChatEnum;
import com.melrinia.kyim.ui.chat.IMChatActivity;

/**
 * The one-to-one chat that the old screens open with a user id, a from-conversation flag ("1"
 * from the chat list or a notice, "0" otherwise), the user's type ("t" teacher, "s" staff) and
 * nickname: the app's current IM chat (kyim) with that user. An id that is not a positive number
 * is refused by the chat's own intent check.
 */
public class ChatActivity extends IMChatActivity {

    public static void start(Context context, String toUserId, String isFromConversation,
                             String toUserType, String nickname) {
        int userId = -1;
        try {
            userId = Integer.parseInt(toUserId);
        } catch (NumberFormatException e) {
        }
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(CHAT_MSG_TARGET_TYPE, ChatEnum.ChatSendMsgTypeEnum.USERS.getValue());
        intent.putExtra(CHAT_MSG_TARGET_CONTENT, userId);
        intent.putExtra(CHAT_MSG_TARGET_NAME, nickname);
        intent.putExtra(CHAT_MSG_TARGET_ICON, "");
        context.startActivity(intent);
    }

    public static void startChat(Context context, String toUserId, String isFromConversation,
                                 String toUserType, String nickname) {
        start(context, toUserId, isFromConversation, toUserType, nickname);
    }

    public static void launch(Context context, String toUserId, String isFromConversation,
                              String toUserType, String nickname) {
        start(context, toUserId, isFromConversation, toUserType, nickname);
    }
}
