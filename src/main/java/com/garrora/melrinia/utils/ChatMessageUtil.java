package com.garrora.melrinia.utils;

import android.content.Context;

import com.easemob.chat.EMMessage;

/**
 * Short texts of chat messages for notices.
 */
public class ChatMessageUtil {

    /** "[图片]" for a picture; a text message's notice shows only its sender, so its digest is empty. */
    public static String getMessageDigest(EMMessage message, Context context) {
        if (message.getType() == EMMessage.Type.IMAGE) {
            return "[图片]";
        }
        return "";
    }
}
