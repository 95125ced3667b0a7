/*
 * Socket actions used by the chat manager, heartbeat and reconnect logic, plus the callback
 * listener setter.
 */
package com.garrora.melrinia.business.chat.connection;

/**
 * socket connection actions
 */
public interface ConnectionApi {

    void sendText(String msgJson);

    void connect();

    void disconnect();

    boolean isConnected();

    long getLastActiveTime();

    void setListener(ConnectionListener listener);

}
