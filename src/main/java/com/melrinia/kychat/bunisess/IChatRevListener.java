/*
 * Callbacks for incoming chat messages and for receipts of sent messages.
 */
package com.melrinia.kychat.bunisess;

import com.melrinia.kychat.model.ChatMessageModel;

/**
 * 聊天网络回调
 */

public interface IChatRevListener {

    void onReceiveNewMsg(ChatMessageModel msg);

    void onReceiveMsgReceipt(ChatMessageModel msg);
}
