package com.melrinia.kyim.im;

/**
 * 聊天连接状态回调. ChatManager calls onChatConnectError for both socket errors and closes.
 */
public interface IChatStateListener {

    void onChatConnectError();

    void onChatConnected();
}
