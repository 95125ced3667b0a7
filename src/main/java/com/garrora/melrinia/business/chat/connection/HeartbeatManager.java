/*
 * Keeps the chat socket alive by sending a heartbeat message whenever the connection has had no
 * activity for the interval, 30 seconds by default. All work runs on its own background
 * HandlerThread: startHeartbeat and stopHeartbeat only post messages, and each tick reschedules
 * the next with a delayed message, so the chain lives in the handler queue. A tick compares now
 * with the connection's last active time to choose between sending a payload and waiting out the
 * remainder. setConnection must be called before ticks can do anything.
 */
package com.garrora.melrinia.business.chat.connection;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.bean.ChatEnum;
import com.garrora.melrinia.bean.ChatMessageModel;

import java.util.UUID;

import com.google.gson.Gson;

public class HeartbeatManager implements HeartbeatController {
    private static final int HANDLE_SEND_HEARTBEAT = 10;
    private static final int HANDLE_START_HEARTBEAT = 20;
    private static final int HANDLE_STOP_HEARTBEAT = 30;
    private static final int HANDLE_QUIT_HEARTBEAT = 40;

    private ConnectionApi connection;
    private long interval;
    /**
     * 30 000 ms, used both as the allowed idle time and as the delay after a heartbeat is sent.
     */
    private final long defaultInterval = 30 * 1000;
    private Looper looper;
    private Handler handler;
    private Gson gson;

    public HeartbeatManager() {
        this.interval = defaultInterval;
        initThread();
    }

    private void initThread() {
        HandlerThread thread = new HandlerThread("ChatHeart Message Service", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        looper = thread.getLooper();
        handler = new HeartbeatHandler(looper);
        gson = KYApplication.getInstance().getGson();
    }

    // send HeartBeat message
    private void sendHeartbeatTick() {
        // With no connection set, the tick neither sends nor reschedules, so the chain ends until
        // startHeartbeat is posted again.
        if (connection != null) {
            if (!connection.isConnected()) {
                // On a lost connection the posted stop clears the queue, ending the chain; a later
                // onConnected restarts it.
                handler.sendEmptyMessage(HANDLE_STOP_HEARTBEAT);
            } else {
                // Holds elapsed milliseconds, not a timestamp. Example: last activity 12 000 ms
                // ago gives a next tick in 30 000 - 12 000 = 18 000 ms; 31 000 ms ago sends a
                // heartbeat and waits the full 30 000 ms.
                long lastActiveTime = System.currentTimeMillis() - connection.getLastActiveTime();//time since last activity

                if (lastActiveTime >= interval) {
                    // ChatConnection updates the active time on open and on each received message,
                    // not on send, so sending this payload alone does not push the next heartbeat
                    // back.
                    connection.sendText(buildPayload());
                    handler.sendEmptyMessageDelayed(HANDLE_SEND_HEARTBEAT, interval);

                } else {

                    handler.sendEmptyMessageDelayed(HANDLE_SEND_HEARTBEAT, interval - lastActiveTime);

                }
            }
        }
    }

    /**
     * Builds a heartbeat message with a random UUID as unique, the heartbeat type as target type,
     * and null msg and from; returns null if Gson throws.
     */
    private String buildPayload() {
        String payload = null;
        ChatMessageModel heartbeatPayload = new ChatMessageModel();

        heartbeatPayload.unique = UUID.randomUUID().toString();

        heartbeatPayload.to.type = ChatEnum.ChatSendMsgTypeEnum.HEARTBEAT.getValue();
        heartbeatPayload.msg = null;
        heartbeatPayload.from = null;
        try {
            payload = gson.toJson(heartbeatPayload);
        } catch (Exception e) {

        }
        return payload;
    }

    @Override
    public void setConnection(ConnectionApi connection) {
        // A null argument is ignored and any earlier connection stays in place.
        if (connection != null) {
            this.connection = connection;
        }
    }

    /**
     * remove callback message(HANDLE_SEND_HEARTBEAT)
     */
    @Override
    public void stopHeartbeat() {
        // Posted rather than run directly so it is ordered with ticks already in the handler
        // queue.
        handler.sendEmptyMessage(HANDLE_STOP_HEARTBEAT);
    }

    // start send heartBeat
    @Override
    public void startHeartbeat() {
        handler.sendEmptyMessage(HANDLE_START_HEARTBEAT);
    }

    // -------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    // Handler
    // -------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------

    /**
     * send HeartBeat handler thread
     */
    private final class HeartbeatHandler extends Handler {
        public HeartbeatHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLE_SEND_HEARTBEAT:
                    sendHeartbeatTick();
                    break;
                case HANDLE_START_HEARTBEAT:
                    // Dropping queued ticks first means repeated starts still leave a single tick
                    // chain instead of several running in parallel.
                    removeCallbacksAndMessages(null);
                    sendHeartbeatTick();
                    break;
                case HANDLE_STOP_HEARTBEAT:
                    removeCallbacksAndMessages(null);
                    break;
                case HANDLE_QUIT_HEARTBEAT:
                    // Quits the looper, ending the heartbeat thread; messages posted afterwards
                    // are not processed.
                    looper.quit();
                    break;
                default:
                    break;
            }
        }
    }
}
