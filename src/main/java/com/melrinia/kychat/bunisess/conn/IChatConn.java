/*
 * Contract for one chat connection: listener, state, raw text send, open and close, teardown, and
 * last-receive time in wall-clock milliseconds.
 */
package com.melrinia.kychat.bunisess.conn;

/**
 * 消息连接接口
 */
public interface IChatConn {

    void setChatWSListener(IChatConnStateListener listener);

    boolean getIsConnected();

    void sendChatMessage(String msg);

    void closeConnectToServer();

    void openConnectToServer();

    void onDestroy();

    long getLastReceiveMessageTime();

}
