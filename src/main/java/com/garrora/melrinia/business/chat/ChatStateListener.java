package com.garrora.melrinia.business.chat;

/**
 * Connection state callbacks, fired when the chat socket connects or disconnects.
 */
public interface ChatStateListener {

    void onConnected();

    void onDisconnected();

}
