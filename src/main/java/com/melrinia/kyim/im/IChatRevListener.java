package com.melrinia.kyim.im;

import com.melrinia.kyim.model.ChatMessageModel;

/**
 * 聊天消息回调: new messages and the receipts of messages already sent.
 */
public interface IChatRevListener {

    void onReceiveNewMsg(ChatMessageModel msg);

    void onReceiveMsgReceipt(ChatMessageModel msg);
}
