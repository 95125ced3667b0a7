/*
 * Contract for heartbeat control: attach a connection, then start or stop the heartbeat.
 */
package com.garrora.melrinia.business.chat.connection;

public interface HeartbeatController {

    /**
     * 设置Connection
     *
     * @param connection Connection相关业务接口
     */
    void setConnection(ConnectionApi connection);

    /**
     * 停止心跳
     */
    void stopHeartbeat();

    /**
     * 开始心跳
     */
    void startHeartbeat();


}
