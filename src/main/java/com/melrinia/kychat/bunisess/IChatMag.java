/*
 * Contract for the chat controller: listener registration, opening and closing the connection,
 * teardown, sending a message and querying connection state.
 */
package com.melrinia.kychat.bunisess;

import com.melrinia.kychat.model.ChatMessageModel;

/**
 * 聊天控制
 */

public interface IChatMag {
    void setIChatRecListener(IChatRevListener iChatActionListener);

    void setIChatStateListener(IChatStateListener iChatStateListener);

    void openChatConnect();

    void closeChatConnect();

    void stopOnNetWorkDisable();

    void destory();

    void sendChatMessage(ChatMessageModel msg);

    boolean isConnected();
}
