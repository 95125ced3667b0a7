/*
 * Sets out what the chat message processor must offer: set its receipt and listener callbacks,
 * take in received frames and send events, and stop with destory.
 */
package com.melrinia.kyim.im.msg;

import com.melrinia.kyim.im.IChatReceipt;
import com.melrinia.kyim.im.IChatRevListener;
import com.melrinia.kyim.model.ChatMessageModel;

public interface IChatRevMsg {
    void setIChatReceipt(IChatReceipt chatReceipt);
    void setIChatRevListener(IChatRevListener listener);
    void onReceiveMessage(String message);
    void onSendMessage(ChatMessageModel msgModel);
    void onSendMessageNoConnection(ChatMessageModel msgModel);
    void onConnectionError();
    void destory();
}
