/*
 * Contract for a connection manager that is told about connect errors and successes and can stop
 * retries.
 */
package com.melrinia.kychat.bunisess.conn;

public interface IChatConnMag {

    void receiveConnectError();

    void openConnectSuccess();

    void setChat(IChatConn chat);

    void stopConnectTry();

    void destory();
}
