package com.garrora.melrinia.business.chat;

import com.garrora.melrinia.bean.ChatMessageModel;

/**
 * Callbacks for chat message events: one when a message has been sent, one when a message is
 * queued.
 */
public interface ChatMessageListener {

    // send msg
    void onMessageSent(ChatMessageModel message);

    // receive msg
    void onMessageQueued(ChatMessageModel message);

}
