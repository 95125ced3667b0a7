/*
 * Contract for heartbeats on a connection, with a configurable interval, start, stop and teardown.
 */
package com.melrinia.kychat.bunisess.conn;

public interface IChatHeartMsg {

    void setChat(IChatConn chat);

    void startHeartMsg();

    void stopHeartMsg();

    void setHeartDistinceTime(long distinceTime);

    void destory();
}
