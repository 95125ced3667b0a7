/*
 * Chat connection contract for queuing sends, opens and closes, reading connection state and last
 * receive time, and registering a state listener.
 */
package com.melrinia.kyim.im.conn;

/*
 * chat conn service 代理接口
 */
public interface IChatConn {
    void sendChatMessage(String msgStr);
    void openConnectToServer();
    void closeConnectToServer();
    boolean getIsConnected();
    long getLastReceiveMessageTime();
    void setChatWSListener(IChatConnStateListener chatStateListener);
    void onDestroy();
}
