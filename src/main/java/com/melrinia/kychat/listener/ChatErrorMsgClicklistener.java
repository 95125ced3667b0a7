/*
 * Callback that receives the ChatMsgShowModel of a clicked error message.
 */
package com.melrinia.kychat.listener;

import com.melrinia.kychat.model.ChatMsgShowModel;

public interface ChatErrorMsgClicklistener {
    public void onErrorMsgClick(ChatMsgShowModel errMsg);
}
