package com.garrora.melrinia.business.chat.connection;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import okio.GzipSource;
import okio.Okio;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.ws.WebSocket;
import okhttp3.ws.WebSocketCall;
import okhttp3.ws.WebSocketListener;

import com.daldaza.http.okhttp.OkHttpEngine;
import com.daldaza.log.AppLog;
import com.garrora.melrinia.UrlConfig;

/**
 * Description:
 * 1. init network connection(handlerThread)
 * 2. report connect, close, failure and received messages to the ConnectionListener.
 */
public class ChatConnection implements ConnectionApi {
    // socket connect success
    private static final int SOCKET_CONNECT_SUCCESS = 1;
    // socket connect failed
    private static final int SOCKET_CONNECT_FAILED = 2;
    // received message & callback
    private static final int SOCKET_ON_MESSAGE = 3;
    // socket connect close
    private static final int SOCKET_CONNECT_CLOSED = 4;
    // socket connect
    private static final int SOCKET_CONNECT = 5;
    // socket send
    private static final int SOCKET_SEND = 6;
    // socket disconnect
    private static final int SOCKET_DISCONNECT = 7;
    /**
     * Bundle key for the JSON text, used for outgoing sends and incoming messages alike.
     */
    private static final String HANDLE_MESSAGE_KEY = "HANDLE_MESSAGE_KEY";

    // connect and send message success flag
    private AtomicBoolean connected = new AtomicBoolean(false);
    // single chat connection status
    private AtomicBoolean connecting = new AtomicBoolean(false);
    // socket callback
    private SocketListener socketListener;
    /**
     * All connect, send and disconnect work runs on this one looper, so those requests execute in
     * the order they were posted.
     */
    private Looper looper;
    private Handler handler;
    // connection success or failure callback listener
    private ConnectionListener listener;
    // time of the last connect or received message
    private long lastActiveTime = 0;
    /**
     * Assigned in onOpen before success is posted; used only while connected is true.
     */
    private WebSocket socket;
    private Object connectLock = new Object();

    // init handlerThread to connect socket or send message
    public ChatConnection() {
        // Each instance starts its own background thread for socket work.
        HandlerThread thread = new HandlerThread("ChatConnImpl WebSocket Service", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        looper = thread.getLooper();
        handler = new MessageHandler(looper);
        socketListener = new SocketListener();
    }

    /**
     * send message to Socket through Handler
     *
     * @param msgJson
     */
    @Override
    public void sendText(String msgJson) {
        // Only queues the text; nothing is written if the socket is not connected when the handler
        // runs it.
        Message message = Message.obtain();
        message.what = SOCKET_SEND;
        Bundle bundle = new Bundle();
        bundle.putString(HANDLE_MESSAGE_KEY, msgJson);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    // connect socket through handler
    @Override
    public void connect() {
        // Extra calls have no effect while already connected or while a handshake is in flight.
        handler.sendEmptyMessage(SOCKET_CONNECT);
    }

    // disconnect socket connect through handler
    @Override
    public void disconnect() {
        handler.sendEmptyMessage(SOCKET_DISCONNECT);
    }

    /**
     * check connected status
     */
    @Override
    public boolean isConnected() {
        return connected.get();
    }

    /**
     * time of the last connect or received message
     */
    @Override
    public long getLastActiveTime() {
        // Not updated by sends, so the heartbeat keeps firing while only outgoing traffic flows.
        return lastActiveTime;
    }

    /**
     * callback listener setter(connect && send message callback)
     *
     * @param listener
     */
    @Override
    public void setListener(ConnectionListener listener) {
        this.listener = listener;
    }

    // change status
    private void setConnected(final boolean value) {
        connected.set(value);
    }

    // change status
    private void setConnecting(final boolean value) {
        connecting.set(value);
    }

    /**
     * send message to chat server through socket
     *
     * @param msgJson
     */
    private void doSend(String msgJson) {
        // Empty or null text is dropped, as is text arriving while disconnected, with no callback.
        if (!TextUtils.isEmpty(msgJson) && connected.get()) {
            try {
                // A failed write is reported as a connect failure, which leads ChatManager to
                // retry.
                socket.sendMessage(RequestBody.create(WebSocket.TEXT, msgJson));
            } catch (Exception e) {
                // error happened, switch to connection failed event.
                handler.sendEmptyMessage(SOCKET_CONNECT_FAILED);
            }
        }

    }

    /**
     * okhttp send ws url request to chat server, and register SocketListener to accept websocket callback.
     */
    private synchronized void doConnect() {
        synchronized (connectLock) {
            if (!connected.get() && !connecting.get()) {
                // Set before the handshake is enqueued so a second connect request is skipped; the
                // success, failure and close handlers clear it.
                connecting.set(true);
                // A read timeout of 0 disables it, so OkHttp does not close an idle socket. The
                // handshake runs asynchronously and reports to socketListener.
                WebSocketCall.create(((OkHttpClient) OkHttpEngine.getInstance().getOkHttpClient()).newBuilder().readTimeout(0, TimeUnit.SECONDS).build(),
                        new Request.Builder().url(new UrlConfig().chatUrl).build()).enqueue(socketListener);
            }
        }

    }

    /**
     * use webSocket to close connect
     */
    private void doDisconnect() {
        try {
            // Only an open socket is closed; during a handshake this does nothing.
            if (connected.get()) {
                // 1000 is the WebSocket normal-closure code. The resulting onClose posts CLOSED,
                // and ChatManager may then schedule a reconnect if canConnect() still holds.
                socket.close(1000, "Goodbye, World!");
            }

        } catch (Exception e) {

        }
    }


    // --------------------------------------------------------------------------------------------------------------------------------------------------------------
    // Handler
    // ----------------------------------------------------------------------------------------------------------------------------------------------------------------

    /**
     * receive and execute message send from socket
     */
    private final class MessageHandler extends Handler {

        MessageHandler(Looper looper) {
            super(looper);
        }

        /**
         * All connection state changes happen here, on the handler thread.
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // connected is set before the listener runs, because onConnected starts the
                // heartbeat, which stops at once if isConnected() is false.
                case SOCKET_CONNECT_SUCCESS:
                    // set connect status, and callback ConnectionListener.onConnected
                    setConnected(true);
                    setConnecting(false);
                    // Counts the connect as activity, so the first heartbeat waits a full
                    // interval: about 0 ms elapsed gives a 30000 ms delay.
                    lastActiveTime = System.currentTimeMillis();
                    if (listener != null) {
                        listener.onConnected();
                    }
                    break;

                // connect failed
                case SOCKET_CONNECT_FAILED:
                    // Flags are cleared before the callback so a reconnect requested from it is
                    // not skipped by doConnect.
                    setConnected(false);
                    setConnecting(false);
                    if (listener != null) {
                        listener.onConnectFailed();
                    }
                    break;

                // receive message, then callback ConnectionListener.onMessage
                case SOCKET_ON_MESSAGE:
                    lastActiveTime = System.currentTimeMillis();
                    if (listener != null) {
                        listener.onMessage(msg.getData().getString(HANDLE_MESSAGE_KEY));
                    }
                    break;

                // connection closed, set status false, then callback ConnectionListener.onConnectClosed
                case SOCKET_CONNECT_CLOSED:
                    // Same ordering as a failure, so a reconnect from the callback is not skipped.
                    setConnected(false);
                    setConnecting(false);
                    if (listener != null) {
                        listener.onConnectClosed();
                    }
                    break;
                // connect action
                case SOCKET_CONNECT:
                    doConnect();
                    break;
                // send message action
                case SOCKET_SEND:
                    doSend(msg.getData().getString(HANDLE_MESSAGE_KEY));
                    break;
                // disconnect action
                case SOCKET_DISCONNECT:
                    doDisconnect();
                    break;
                default:
                    break;
            }
        }
    }

    // --------------------------------------------------------------------------------------------------------------------------------------------------------------
    // SocketListener
    // ----------------------------------------------------------------------------------------------------------------------------------------------------------------

    private class SocketListener implements WebSocketListener {

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            // register success: 101 Switching Protocols
            if (response.code() == 101) {
                // Stored before SUCCESS is posted, so any later send handled on the looper sees
                // this socket.
                socket = webSocket;
                AppLog.error("on socket open-------");
                handler.sendEmptyMessage(SOCKET_CONNECT_SUCCESS);
            } else {
                // socket connect failed
                handler.sendEmptyMessage(SOCKET_CONNECT_FAILED);
            }

        }

        // socket connect failed
        @Override
        public void onFailure(IOException e, Response response) {
            // Any failure reported by the socket becomes FAILED, which leads to a retry.
            AppLog.error("on socket open onFailure-------");
            handler.sendEmptyMessage(SOCKET_CONNECT_FAILED);
        }

        @Override
        public void onMessage(ResponseBody message) throws IOException {
            if (message != null) {
                // Stays empty if reading fails; in that case nothing is delivered.
                String msgStr = "";
                okio.BufferedSource source = null;
                try {
                    source = Okio.buffer(new GzipSource(message.source()));
                    msgStr = source.readUtf8();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                } finally {
                    if (null != source) {
                        source.close();
                    }
                }

                AppLog.error("msgStr:" + msgStr);
                // On the handler thread the listener is called directly; from any other thread
                // the text is routed through the handler.
                if (Looper.myLooper() == looper) {
                    lastActiveTime = System.currentTimeMillis();
                    if (listener != null) {
                        listener.onMessage(msgStr);
                    }
                } else {
                    Message msg = handler.obtainMessage();
                    msg.what = SOCKET_ON_MESSAGE;
                    Bundle bundle = new Bundle();
                    bundle.putString(HANDLE_MESSAGE_KEY, msgStr);
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
            }

        }

        @Override
        public void onPong(okio.Buffer payload) {

        }

        @Override
        public void onClose(int code, String reason) {
            // The close code and reason are ignored; every close is handled the same way.
            handler.sendEmptyMessage(SOCKET_CONNECT_CLOSED);

        }
    }
}
