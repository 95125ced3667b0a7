/*
 * Central chat coordinator, created once through getInstance, that wires a ChatConnection socket,
 * a HeartbeatManager, a ReconnectManager and a ChatConnImpl message store together. Callers use
 * the ChatController methods, while the connection calls back through ConnectionListener on its
 * own handler thread. Outgoing messages go to ChatUiHelper first and are then sent as Gson JSON
 * over the socket or handed to the store when offline. On connect the heartbeat starts and retry
 * state resets; on failure or close pending messages are cleared and a reconnect is scheduled only
 * while ChatServiceUtil.canConnect holds, otherwise everything is torn down.
 */
package com.garrora.melrinia.business.chat;

import com.google.gson.Gson;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.bean.ChatMessageModel;
import com.garrora.melrinia.business.chat.connection.ChatConnection;
import com.garrora.melrinia.business.chat.connection.ConnectionApi;
import com.garrora.melrinia.business.chat.connection.ConnectionListener;
import com.garrora.melrinia.business.chat.connection.HeartbeatController;
import com.garrora.melrinia.business.chat.connection.HeartbeatManager;
import com.garrora.melrinia.business.chat.connection.ReconnectController;
import com.garrora.melrinia.business.chat.connection.ReconnectManager;
import com.garrora.melrinia.business.chat2.ChatConn;
import com.garrora.melrinia.business.chat2.ChatConnImpl;
import com.garrora.melrinia.ui.activity.chat.ChatUiHelper;

/**
 * Description: chat manager class, all chat actions go through it.
 */
public class ChatManager implements ConnectionListener, ChatController {
    /**
     * Volatile so the unlocked first check in getInstance sees a fully constructed manager, not a
     * partly built one.
     */
    private static volatile ChatManager instance;
    private static Object lock = new Object();

    // network connection api
    private ConnectionApi connection;
    // heartbeat controller
    private HeartbeatController heartbeat;
    // chat message storage(send/receive)
    private ChatConn chatStore;
    // network reconnect controller
    private ReconnectController reconnect;
    // net state listener
    private ChatStateListener stateListener;
    // json
    private Gson gson;
    // targets (group ids) that reject messages, as the group info answers tell
    private final java.util.Set<String> rejectedTargets = java.util.Collections.synchronizedSet(new java.util.HashSet<String>());

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, the inner
     * one stops two threads that both saw null from building two managers.
     */
    public static ChatManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ChatManager();
                }
            }
        }
        return instance;
    }

    private ChatManager() {
        init();
    }

    // init all the components
    private void init() {
        connection = new ChatConnection();
        heartbeat = new HeartbeatManager();
        chatStore = new ChatConnImpl();
        reconnect = new ReconnectManager();

        // The manager receives the socket callbacks, and heartbeat and reconnect drive the same
        // connection object, so their isConnected, getLastActiveTime and connect calls all act on
        // one socket.
        connection.setListener(this);
        heartbeat.setConnection(connection);
        reconnect.setConnection(connection);
        // Posts a stop to the heartbeat thread, clearing its queue so no tick runs before the
        // first successful connect.
        heartbeat.stopHeartbeat();

        gson = KYApplication.getInstance().getGson();
    }

    // ------------------------------------------------------------------------------------------------------------------------------------------------------
    // Controller
    // ------------------------------------------------------------------------------------------------------------------------------------------------------

    @Override
    public void setMessageListener(ChatMessageListener listener) {
        // The listener is not kept here; chatStore owns it and delivers the sent and queued
        // callbacks.
        this.chatStore.setListener(listener);
    }

    @Override
    public void setStateListener(ChatStateListener stateListener) {
        // May be null; every callback checks before use, and the callbacks arrive on the
        // connection's handler thread, not the main thread.
        this.stateListener = stateListener;
    }

    /**
     * init connection, open socket connection
     */
    @Override
    public void connect() {
        // Only posts a request to the connection thread and returns; the result comes back later
        // as onConnected or onConnectFailed.
        connection.connect();
    }

    /**
     * close socket connection
     */
    public void disconnect() {
        connection.disconnect();
    }

    /**
     * cancel reconnect runnable, stop heartbeat, close socket connection
     */
    @Override
    public void reconnect() {
        // Opens no socket itself: it drops pending retries, stops the heartbeat and asks for a
        // disconnect, swallowing any exception; a new attempt comes through retryConnect once the
        // connection reports it failed or closed.
        try {
            reconnect.cancelReconnect();
            heartbeat.stopHeartbeat();
            connection.disconnect();
        } catch (Exception e) {

        }
    }

    /**
     * send message
     */
    @Override
    public void sendMessage(ChatMessageModel message) {
        // A null message is ignored without any UI notification.
        if (message != null) {
            // show msg at list first, then change state at future
            ChatUiHelper.getInstance().notifyMessage(message);
            // if connection ok, send msg
            if (KYApplication.getInstance().isNetworkAvailable() && connection.isConnected()) {
                // Registered as pending before the text goes out; retryConnect clears the pending
                // messages whenever the connection fails or closes.
                chatStore.storePending(message);
                connection.sendText(gson.toJson(message));
            } else {// if no network, store msg then read it at future.
                // Offline or not yet connected: nothing is written to the socket, the UI is marked
                // read and the message goes to chatStore.sendMessage instead.
                ChatUiHelper.getInstance().markRead();
                chatStore.sendMessage(message);
            }
        }
    }

    public void addRejectedTarget(String target) {
        // Being a Set, adding the same target twice keeps one entry; the synchronized wrapper lets
        // add and remove run from any thread.
        rejectedTargets.add(target);
    }

    public void removeRejectedTarget(String target) {
        rejectedTargets.remove(target);
    }

    /**
     * check connection status
     */
    @Override
    public boolean isConnected() {
        // Reads the connection's flag, which turns true only after the socket opened and false
        // again on failure or close.
        return connection.isConnected();
    }

    // ------------------------------------------------------------------------------------------------------------------------------------------------------
    // ConnectionListener
    // ------------------------------------------------------------------------------------------------------------------------------------------------------

    @Override
    public void onMessage(String msgJson) {
        // The raw JSON text is handed unparsed to chatStore.
        chatStore.receive(msgJson);
    }

    @Override
    public void onConnectFailed() {
        if (stateListener != null) {
            stateListener.onDisconnected();
        }
        // A failed attempt started by ReconnectManager lands here again, so each failure posts
        // another scheduleReconnect and advances its retry count.
        retryConnect();
    }

    @Override
    public void onConnected() {
        if (stateListener != null) {
            stateListener.onConnected();
        }
        //start heartbeat, and cancel reconnect
        heartbeat.startHeartbeat();
        // pauseReconnect resets the retry count to zero and drops queued retries, so the next
        // outage starts again with immediate attempts.
        reconnect.pauseReconnect();
    }

    @Override
    public void onConnectClosed() {
        if (stateListener != null) {
            stateListener.onDisconnected();
        }
        retryConnect();
    }

    // retry connect if can.
    private void retryConnect() {
        // Pending messages are cleared on every failure or close, before deciding whether to
        // retry.
        chatStore.clearPending();
        // Retry only while logged in and the login service wants chat; otherwise the same teardown
        // as reconnect runs, leaving no retry or heartbeat queued.
        if (ChatServiceUtil.canConnect()) {
            heartbeat.stopHeartbeat();
            reconnect.scheduleReconnect();
        } else {
            try {
                reconnect.cancelReconnect();
                heartbeat.stopHeartbeat();
                connection.disconnect();
            } catch (Exception e) {

            }
        }
    }

}
