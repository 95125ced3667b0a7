package com.garrora.melrinia.business.chat.connection;

/**
 * receive Socket callback listener
 */
public interface ConnectionListener {

    /**
     * May be called directly from the socket listener's thread or from the connection's handler
     * thread.
     */
    void onMessage(String msgJson);

    // connect failed
    void onConnectFailed();

    // connected
    void onConnected();

    // close connected
    void onConnectClosed();

}
