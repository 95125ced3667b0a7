/*
 * Runs one OkHttp WebSocket chat connection behind a single background HandlerThread. Public
 * methods only post command messages. The nested WebSocketListener is called on OkHttp's threads
 * and posts open, receive, close and error events back to the same handler. The handler therefore
 * serializes opening, closing, sending, the connected and connecting flags, and every
 * IChatConnStateListener callback, which always runs on that thread. Binary frames are gunzipped
 * to text before delivery, and text frames pass through unchanged.
 */
package com.melrinia.kyim.im.conn;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import com.melrinia.kybaseapp.BaseUrlConstant;
import com.melrinia.kyim.Constant;
import com.melrinia.kyim.im.msg.MessageMag;
import com.melrinia.kywidgetlib.Logger;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpCookie;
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

/*
 * 使用okhttp 建立websocket 链接
 */
public class ChatConnOKHttpImpl implements IChatConn  {
    private ChatWebSocketListener mWebSocketListener;
    private WebSocket mWebSocket;
    /**
     * These event codes are posted by the WebSocket listener from OkHttp threads.
     */
    private static final int CONNECT_TO_WEB_OPEN = 1;
    private static final int CONNECT_TO_WEB_ERROR = 2;
    private static final int CONNECT_TO_WEB_RECEIVE = 3;
    private static final int CONNECT_TO_WEB_CLOSE = 4;

    /**
     * These command codes are posted by the public methods.
     */
    private static final int TO_OPEN_WEBSOCKET = 5;
    private static final int TO_SEND_MESSAGE = 6;
    private static final int TO_CLOSE_WEBSOCKET = 7;

    /**
     * Bundle key for an outgoing or received message string.
     */
    private static final String HANDLE_MESSAGE_KEY = "HANDLE_MESSAGE_KEY";

    /**
     * Atomic so that other threads polling getIsConnected read a current value; it is written only
     * on the handler thread.
     */
    private AtomicBoolean mConnected = new AtomicBoolean(false);
    /**
     * True from the start of a handshake until the open, close or error event arrives, which keeps
     * a second open from starting a parallel handshake.
     */
    private AtomicBoolean isDoingConnect = new AtomicBoolean(false);

    private IChatConnStateListener mChatStateListener;
    private Handler mServiceHandler;
    private Looper mServiceLooper;
    /**
     * Set on open and on each received message, which lets callers measure how long the link has
     * been silent.
     */
    private long mLastReceiveMessageTime = 0;

    private Object openObj = new Object();

    public ChatConnOKHttpImpl() {
        super();
        HandlerThread thread = new HandlerThread("ChatConnJWSImpl WebSocket Service",
                Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        mServiceLooper = thread.getLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper);

        mWebSocketListener = new ChatWebSocketListener();
    }

    @Override
    public void sendChatMessage(String msgStr) {
        // Copies the text into a Bundle and hands it to the handler thread; the send itself
        // happens in sendChatWebSocketMessage.
        Message message = Message.obtain();
        message.what = TO_SEND_MESSAGE;
        Bundle bundle = new Bundle();
        bundle.putString(HANDLE_MESSAGE_KEY, msgStr);
        message.setData(bundle);
        mServiceHandler.sendMessage(message);
    }

    @Override
    public void openConnectToServer() {
        mServiceHandler.sendEmptyMessage(TO_OPEN_WEBSOCKET);
    }

    @Override
    public void closeConnectToServer() {
        mServiceHandler.sendEmptyMessage(TO_CLOSE_WEBSOCKET);
    }

    @Override
    public void onDestroy() {
        // quitSafely still runs messages that are already due, so the close posted just before is
        // handled. Listener events that arrive after the looper quits are dropped.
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
    public void setChatWSListener(IChatConnStateListener chatStateListener) {
        this.mChatStateListener = chatStateListener;
    }

    private void setIsConnected(boolean isConnected) {
        this.mConnected.set(isConnected);
    }

    private void setIsDoingConnect(boolean isDoingConnect) {
        this.isDoingConnect.set(isDoingConnect);
    }

    private void sendChatWebSocketMessage(String msg) {
        // Empty text, or any text while not connected, is discarded without reporting anything.
        if (TextUtils.isEmpty(msg) || !mConnected.get()) {
            return;
        }
        try {
            mWebSocket.send(msg);
        } catch (Exception e) {
            // A send that throws is reported as a connection error, which clears both flags and
            // notifies the listener.
            mServiceHandler.sendEmptyMessage(CONNECT_TO_WEB_ERROR);
        }
    }

    private synchronized void openWebSocketContent() {
        synchronized (openObj) {
            // Opens only when neither connected nor mid-handshake, so repeated open commands start
            // at most one handshake at a time.
            if (!mConnected.get() && !isDoingConnect.get()) {
                isDoingConnect.set(true);
                int maxMsgid = MessageMag.getInstance().findMaxMsgid();
                // When the highest stored message id is not negative, it goes to the server as a
                // cookie on the shared client before the handshake.
                if (maxMsgid >= 0) {
                    HttpCookie httpCookie = new HttpCookie("FDX_msgid", String.valueOf(maxMsgid));
                    httpCookie.setDomain(BaseUrlConstant.MAPI_DOMAIN);
                    BaseHttpClient.setCookies(httpCookie);
                }
                // A read timeout of 0 disables it, so the client's read timeout does not drop a
                // quiet socket.
                OkHttpClient client = ((OkHttpClient) BaseHttpClient.getHttpClient())
                        .newBuilder()
                        .readTimeout(0, TimeUnit.SECONDS)
                        .build();
                Request request = new Request.Builder().url(new Constant().INTERFACE_URL_IM_ADDRESS).build();
                // The returned WebSocket is kept so a close during the handshake can cancel it.
                // onOpen assigns it again once the server answers 101.
                mWebSocket = client.newWebSocket(request, mWebSocketListener);
            }
        }
    }

    private void closeWebSocketContent() {
        // If the socket is not yet open, an in-flight handshake is cancelled if one exists;
        // otherwise there is nothing to close.
        if (!mConnected.get()) {
            if (isDoingConnect.get() && mWebSocket != null) {
                mWebSocket.cancel();
            }
            return;
        }
        try {
            // Code 1000 is the WebSocket normal-closure status; the disconnected state is set
            // later by the onClosed or onFailure event.
            mWebSocket.close(1000, "Goodbye, World!");
        } catch (Exception e){}
    }

    private final class ServiceHandler extends Handler {

        ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CONNECT_TO_WEB_OPEN:
                    setIsConnected(true);
                    setIsDoingConnect(false);
                    // Starts the silence clock at connect time, not at the first message.
                    mLastReceiveMessageTime = System.currentTimeMillis();
                    if (mChatStateListener != null) {
                        mChatStateListener.onChatOpen();
                    }
                    break;
                case CONNECT_TO_WEB_CLOSE:
                    setIsConnected(false);
                    setIsDoingConnect(false);
                    if (mChatStateListener != null) {
                        mChatStateListener.onChatClose();
                    }
                    break;
                case CONNECT_TO_WEB_ERROR:
                    setIsConnected(false);
                    setIsDoingConnect(false);
                    if (mChatStateListener != null) {
                        mChatStateListener.onChatError();
                    }
                    break;
                case CONNECT_TO_WEB_RECEIVE:
                    mLastReceiveMessageTime = System.currentTimeMillis();
                    if (null != mChatStateListener){
                        // The string may be null when a binary frame failed to decompress.
                        mChatStateListener.onReceiveMessage(msg.getData().getString(HANDLE_MESSAGE_KEY));
                    }
                    break;
                case TO_OPEN_WEBSOCKET:
                    openWebSocketContent();
                    break;
                case TO_CLOSE_WEBSOCKET:
                    closeWebSocketContent();
                    break;
                case TO_SEND_MESSAGE:
                    sendChatWebSocketMessage(msg.getData().getString(HANDLE_MESSAGE_KEY));
                    break;
            }
        }
    }


    private class ChatWebSocketListener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            // 101 Switching Protocols marks a completed upgrade; the socket passed in here
            // replaces the one stored at handshake start.
            if (response.code() == 101) {
                mWebSocket = webSocket;
                Logger.e("on socket open-------");
                mServiceHandler.sendEmptyMessage(CONNECT_TO_WEB_OPEN);
            } else {
                mServiceHandler.sendEmptyMessage(CONNECT_TO_WEB_ERROR);
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString msgData) {
            super.onMessage(webSocket, msgData);
            InputStream is = null;
            BufferedSource buffer = null;
            String receiveStr = null;
            try {
                is = new ByteArrayInputStream(msgData.toByteArray());
                // Binary frames are treated as gzip data and read fully as UTF-8 text.
                buffer = Okio.buffer(new GzipSource(Okio.source(is)));
                receiveStr = buffer.readUtf8();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (null != buffer){
                    try {
                        buffer.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (null != is) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // On any decompression or read failure receiveStr stays null, and null is still
            // forwarded.
            handleMessage(receiveStr);
        }

        @Override
        public void onMessage(WebSocket webSocket, String msg) {
            super.onMessage(webSocket, msg);
            handleMessage(msg);
        }

        private void handleMessage(String receiveStr) {
            // Posts the text to the handler thread so the listener never runs on an OkHttp thread.
            Message message = mServiceHandler.obtainMessage();
            message.what = CONNECT_TO_WEB_RECEIVE;
            Bundle bundle = new Bundle();
            bundle.putString(HANDLE_MESSAGE_KEY, receiveStr);
            message.setData(bundle);
            mServiceHandler.sendMessage(message);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            super.onClosed(webSocket, code, reason);
            // A clean close and a failure both clear the connected and connecting flags on the
            // handler thread.
            mServiceHandler.sendEmptyMessage(CONNECT_TO_WEB_CLOSE);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            super.onFailure(webSocket, t, response);
            Logger.e("on socket open onFailure-------");
            mServiceHandler.sendEmptyMessage(CONNECT_TO_WEB_ERROR);
        }
    }

}
