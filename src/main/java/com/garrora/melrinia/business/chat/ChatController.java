package com.garrora.melrinia.business.chat;

import com.garrora.melrinia.bean.ChatMessageModel;

/**
 * Chat operations offered to callers: register message and state listeners, connect, tear down for
 * reconnect, send a message and query connection state.
 */
public interface ChatController {

    void setMessageListener(ChatMessageListener messageListener);

    void setStateListener(ChatStateListener stateListener);

    void connect();

    void reconnect();

    void sendMessage(ChatMessageModel message);

    boolean isConnected();


}
