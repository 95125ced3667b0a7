/*
 * Runs one OkHttp WebSocket chat connection on its own background HandlerThread. Public calls only
 * post open, send or close requests to ServiceHandler, and OkHttp's callbacks post open, receive,
 * close and error events back to it, so state changes and listener calls happen on that one
 * thread. Two atomic flags track whether a socket is open or a handshake is pending, and they
 * block a second open. Incoming binary frames are gunzipped to text before they reach the
 * IChatConnStateListener set through setChatWSListener.
 */
package com.melrinia.kychat.bunisess.conn;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import com.melrinia.kychat.Constant;
import com.melrinia.kywidgetlib.Logger;
import com.daldaza.BaseApplication;
import com.garrora.melrinia.okhttp.http.okhttp.KOKHttpClient;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.BufferedSource;
import okio.ByteString;
import okio.GzipSource;
import okio.Okio;

/**
 * websocket
 */
public class ChatConnImpl implements IChatConn {
    /**
     * Message codes for ServiceHandler: 1 to 4 are events reported by the WebSocket listener, and
     * 5 to 7 are requests from the public methods.
     */
    private static final int CONNECT_TO_WEB_OPEN = 1;
    private static final int CONNECT_TO_WEB_ERROR = 2;
    private static final int CONNECT_TO_WEB_RECEIVE = 3;
    private static final int CONNECT_TO_WEB_CLOSE = 4;
    private static final int TO_OPEN_WEBSOCKET = 5;
    private static final int TO_SEND_MESSAGE = 6;
    private static final int TO_CLOSE_WEBSOCKET = 7;

    /**
     * Bundle key under which outgoing and incoming message text travels in a handler Message.
     */
    private static final String HANDLE_MESSAGE_KEY = "HANDLE_MESSAGE_KEY";

    private ChatWebSocketListener mWebSocketListener;
    private WebSocket mWebSocket;
    /**
     * Set true only when the open event is handled and false on error or close; getIsConnected
     * reads it from any thread.
     */
    private AtomicBoolean mConnected = new AtomicBoolean(false);
    /**
     * True from the start of a handshake until its open, error or close event is handled; it keeps
     * openWebSocketContent from starting a second handshake.
     */
    private AtomicBoolean isDoingConnect = new AtomicBoolean(false);
    // 记录最后一次收到消息的时间
    private long mLastReceiveMessageTime = 0;

    private IChatConnStateListener mChatStateListener;

    private Handler mServiceHandler;
    private Looper mServiceLooper;

    /**
     * getLooper blocks until the new thread's looper exists, so the handler can be built right
     * after start.
     */
    public ChatConnImpl() {
        HandlerThread thread = new HandlerThread("ChatConnImpl WebSocket Service",
                Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        mServiceLooper = thread.getLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper);
        mWebSocketListener = new ChatWebSocketListener();

    }

    /**
     * Returns at once and reports no result; text that is handled while disconnected is discarded.
     */
    @Override
    public void sendChatMessage(String msg) {
        Message msgH = Message.obtain();
        msgH.what = TO_SEND_MESSAGE;
        Bundle data = new Bundle();
        data.putString(HANDLE_MESSAGE_KEY, msg);
        msgH.setData(data);
        mServiceHandler.sendMessage(msgH);
    }

    @Override
    public void openConnectToServer() {
        mServiceHandler.sendEmptyMessage(TO_OPEN_WEBSOCKET);
    }

    @Override
    public void closeConnectToServer() {
        mServiceHandler.sendEmptyMessage(TO_CLOSE_WEBSOCKET);
    }

    /**
     * quitSafely lets messages already due, including the close just queued, run before the looper
     * stops; events posted after that are not handled.
     */
    @Override
    public void onDestroy() {
        closeConnectToServer();
        mServiceLooper.quitSafely();
    }

    @Override
    public boolean getIsConnected() {
        return mConnected.get();
    }

    @Override
    public long getLastReceiveMessageTime() {
        return mLastReceiveMessageTime;
    }

    @Override
    public void setChatWSListener(IChatConnStateListener chatWSL) {
        this.mChatStateListener = chatWSL;
    }

    private void setIsConnected(boolean isConnected) {
        mConnected.set(isConnected);
    }

    private void setIsDoingConnect(boolean isConnected) {
        isDoingConnect.set(isConnected);
    }

    /**
     * Empty text, or a call while mConnected is false, returns without sending. A throw from send
     * becomes an error event, which clears both flags and notifies the listener.
     */
    private void sendChatWebSocketMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (!mConnected.get()) {
            return;
        }
        try {
            mWebSocket.send(message);
        } catch (Exception e) {
            mServiceHandler.sendEmptyMessage(CONNECT_TO_WEB_ERROR);
        }
    }

    /**
     * openWebSocketContent holds this lock as well as the instance monitor while it checks and
     * sets the flags.
     */
    private Object openObj = new Object();

    /**
     * Builds from the shared KOKHttpClient a client with read timeout 0, meaning no read timeout,
     * so an idle socket waiting for server pushes is not dropped. newWebSocket returns immediately
     * and stores the socket, so closeWebSocketContent can cancel a pending handshake; the outcome
     * arrives later through ChatWebSocketListener.
     */
    private synchronized void openWebSocketContent() {
        synchronized (openObj) {
            if (mConnected.get() || isDoingConnect.get()) {
                return;
            }
            isDoingConnect.set(true);
            OkHttpClient mOkHttpClient = (OkHttpClient) KOKHttpClient.getInstance(
                    BaseApplication.getContext()).getHttpClient();
            mOkHttpClient = mOkHttpClient.newBuilder()
                    .readTimeout(0, TimeUnit.SECONDS)               //设置读取超时时间
                    .build();
            Request request = new Request.Builder()
                    .url(new Constant().INTERFACE_URL_CHAT_ADDRESS)
                    .build();
            mWebSocket = mOkHttpClient.newWebSocket(request, mWebSocketListener);
        }
    }

    /**
     * Closes when connected and cancels a pending handshake; 1000 is the WebSocket normal-closure
     * code. The state change comes later, from onClosed or onFailure.
     */
    private void closeWebSocketContent() {
        if (!mConnected.get()) {
            if (isDoingConnect.get() && mWebSocket != null) {
                mWebSocket.cancel();
            }
            return;
        }
        try {
            mWebSocket.close(1000, "Goodbye, World!");
        } catch (Exception e) {
        }
    }

    /**
     * Runs on the connection thread, where every flag change and listener call is handled in
     * arrival order.
     */
    private final class ServiceHandler extends Handler {
        ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Both flags are cleared before the listener runs, so isConnected already reads
                // false inside the callback.
                case CONNECT_TO_WEB_ERROR:
                    setIsConnected(false);
                    setIsDoingConnect(false);
                    if (mChatStateListener != null) {
                        mChatStateListener.onChatError();
                    }
                    break;
                case CONNECT_TO_WEB_CLOSE:
                    setIsConnected(false);
                    setIsDoingConnect(false);
                    if (mChatStateListener != null) {
                        mChatStateListener.onChatClose();
                    }
                    break;
                // The receive timestamp starts at the open time, so getLastReceiveMessageTime
                // counts from the connection even before any message arrives.
                case CONNECT_TO_WEB_OPEN:
                    setIsConnected(true);
                    setIsDoingConnect(false);
                    mLastReceiveMessageTime = System.currentTimeMillis();
                    if (mChatStateListener != null) {
                        mChatStateListener.onChatOpen();
                    }
                    break;

                case CONNECT_TO_WEB_RECEIVE:
                    mLastReceiveMessageTime = System.currentTimeMillis();
                    if (mChatStateListener != null) {
                        String msgStr = msg.getData().getString(HANDLE_MESSAGE_KEY);
                        mChatStateListener.onReceiveMessage(msgStr);
                    }
                    break;

                case TO_OPEN_WEBSOCKET:
                    openWebSocketContent();
                    break;

                // The text was packed under HANDLE_MESSAGE_KEY by sendChatMessage.
                case TO_SEND_MESSAGE:
                    String message = msg.getData().getString(HANDLE_MESSAGE_KEY);
                    sendChatWebSocketMessage(message);
                    break;

                case TO_CLOSE_WEBSOCKET:
                    closeWebSocketContent();
                    break;
            }
        }
    }

    /**
     * Callbacks run on OkHttp's threads; apart from the direct branch in onMessage, each one only
     * posts an event code to ServiceHandler.
     */
    private class ChatWebSocketListener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            // 101 is the HTTP Switching Protocols status of a completed WebSocket upgrade; any
            // other code is reported as an error.
            int i = response.code();
            if (i == 101) {
                mWebSocket = webSocket;
                Logger.e("on socket open-------");
                mServiceHandler.sendEmptyMessage(CONNECT_TO_WEB_OPEN);
            } else {
                mServiceHandler.sendEmptyMessage(CONNECT_TO_WEB_ERROR);
            }
        }

        /**
         * Only binary frames are handled; text frames reach the base class's empty method.
         */
        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            super.onMessage(webSocket, bytes);
            // If decompression throws, msgStr stays null and null is still passed on to the
            // listener.
            String msgStr = null;
            ByteArrayInputStream inputStream = null;
            BufferedSource bufferedSource = null;
            // 服务端下发的二进制消息为 gzip 压缩的文本
            try {
                inputStream = new ByteArrayInputStream(bytes.toByteArray());
                bufferedSource = Okio.buffer(new GzipSource(Okio.source(inputStream)));
                msgStr = bufferedSource.readUtf8();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (bufferedSource != null) {
                    try {
                        bufferedSource.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            Logger.e("msgStr:" + msgStr);
            // OkHttp delivers this on its reader thread, so it is reposted to the handler.
            // Only a call already on the handler thread reaches the listener directly.
            if (Looper.myLooper() == mServiceLooper) {
                mLastReceiveMessageTime = System.currentTimeMillis();
                if (mChatStateListener != null) {
                    mChatStateListener.onReceiveMessage(msgStr);
                }
                return;
            }
            Message msgH = mServiceHandler.obtainMessage();
            msgH.what = CONNECT_TO_WEB_RECEIVE;
            Bundle data = new Bundle();
            data.putString(HANDLE_MESSAGE_KEY, msgStr);
            msgH.setData(data);
            mServiceHandler.sendMessage(msgH);
        }

        /**
         * Reached once both sides have finished closing, whichever side started the close.
         */
        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            super.onClosed(webSocket, code, reason);
            mServiceHandler.sendEmptyMessage(CONNECT_TO_WEB_CLOSE);
        }

        /**
         * Covers handshake errors, network loss and the cancel from closeWebSocketContent; all of
         * these become the error event, which also ends a pending handshake.
         */
        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            super.onFailure(webSocket, t, response);
            Logger.e("on socket open onFailure-------");
            mServiceHandler.sendEmptyMessage(CONNECT_TO_WEB_ERROR);
        }
    }
}
