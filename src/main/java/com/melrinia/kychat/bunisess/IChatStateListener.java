/*
 * Callbacks telling a listener that the chat connection failed or opened.
 */
package com.melrinia.kychat.bunisess;

/**
 * 聊天网络状态回调
 */

public interface IChatStateListener {

    void onChatConnectError();

    void onChatConnected();

}
