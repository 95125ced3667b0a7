package com.melrinia.kyim.im;

import com.melrinia.kyim.model.ChatMessageModel;

/**
 * 聊天控制: listeners, opening and closing the connection, sending, and the local data of a chat.
 */
public interface IChatMag {

    void setIChatRecListener(IChatRevListener listener);

    void setIChatStateListener(IChatStateListener listener);

    void openChatConnect();

    void closeChatConnect();

    void stopOnNetWorkDisable();

    void destory();

    void sendChatMessage(ChatMessageModel msg);

    boolean isConnected();

    /**
     * Removes the session and every stored message of one chat target.
     */
    void removeChatInfo(int targetType, int targetID);
}
