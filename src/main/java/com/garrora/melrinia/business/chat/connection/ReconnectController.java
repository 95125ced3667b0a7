/*
 * Contract for reconnect control: attach a connection, schedule an attempt, or pause and cancel
 * retries.
 */
package com.garrora.melrinia.business.chat.connection;

public interface ReconnectController {

    void setConnection(ConnectionApi connection);

    void scheduleReconnect();

    void pauseReconnect();

    void cancelReconnect();


}
