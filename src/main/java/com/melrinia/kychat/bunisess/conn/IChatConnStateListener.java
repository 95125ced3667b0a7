/*
 * Callbacks for connection opening, an incoming text message, closing and errors.
 */
package com.melrinia.kychat.bunisess.conn;

public interface IChatConnStateListener {

    void onChatOpen();

    void onReceiveMessage(String message);

    void onChatClose();

    void onChatError();
}
