/*
 * Heartbeat sender contract: bind a connection, start, stop, set the interval, and destroy.
 */
package com.melrinia.kyim.im.conn;

/*
 * 发送一个心跳消息
 */
public interface IChatHeartMsg {
    void setChat(IChatConn chat);
    void stopHeartMsg();
    void startHeartMsg();

    void setHeartDistinceTime(long time);

    void destory();
}
