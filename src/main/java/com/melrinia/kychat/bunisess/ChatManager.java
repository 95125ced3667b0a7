/*
 * Acts as the central controller of the chat connection, as a lazily created singleton. init
 * builds the WebSocket connection, heartbeat, incoming-message handler and reconnect manager. It
 * shares the one connection with the heartbeat and the reconnect manager, and registers itself as
 * the connection's event listener. Connection events arrive on the connection's handler thread and
 * fan out from here: an open starts the heartbeat and resets reconnection, while errors and closes
 * go through handleError. Outgoing messages are checked for network and connection, recorded with
 * the message handler and sent as Gson JSON.
 */
package com.melrinia.kychat.bunisess;

import com.google.gson.Gson;
import com.melrinia.kychat.bunisess.conn.ChatConnImpl;
import com.melrinia.kychat.bunisess.conn.ChatConnMagImpl;
import com.melrinia.kychat.bunisess.conn.ChatHeartMsgImpl;
import com.melrinia.kychat.bunisess.conn.IChatConn;
import com.melrinia.kychat.bunisess.conn.IChatConnMag;
import com.melrinia.kychat.bunisess.conn.IChatConnStateListener;
import com.melrinia.kychat.bunisess.conn.IChatHeartMsg;
import com.melrinia.kychat.bunisess.msg.ChatRevMsgImpl;
import com.melrinia.kychat.bunisess.msg.IChatRevMsg;
import com.melrinia.kychat.model.ChatMessageModel;
import com.melrinia.kychat.ui.GroupChatNotice;
import com.daldaza.BaseApplication;
import com.daldaza.util.Utility;

/**
 * 控制发送消息，连接状态
 */
public class ChatManager implements IChatConnStateListener, IChatMag {
    private IChatConn iChatConn;
    private IChatHeartMsg mHeartMsg;
    private IChatRevMsg mChatReceiveMsg;
    private IChatConnMag mChatConnMag;

    private IChatStateListener mChatStateListener;

    private Gson mGson;

    private static volatile ChatManager mInstance;
    private static Object mLockObj = new Object();

    /**
     * Double-checked locking; because mInstance is volatile, a thread that sees it non-null also
     * sees a fully built manager.
     */
    public static ChatManager getInstance() {
        if (mInstance == null) {
            synchronized (mLockObj) {
                if (mInstance == null) {
                    mInstance = new ChatManager();
                }
            }
        }
        return mInstance;
    }

    private ChatManager() {
        init();
    }

    private void init() {
        iChatConn = new ChatConnImpl();
        mHeartMsg = new ChatHeartMsgImpl();
        mChatReceiveMsg = new ChatRevMsgImpl();
        mChatConnMag = new ChatConnMagImpl();

        // The listener is registered before any open can be requested, so no connection event is
        // missed.
        iChatConn.setChatWSListener(ChatManager.this);

        mHeartMsg.setChat(iChatConn);

        mChatConnMag.setChat(iChatConn);

        // Keeps the heartbeat off until onChatOpen starts it.
        mHeartMsg.stopHeartMsg();

        mGson = BaseApplication.getApplication().getGson();
    }

    @Override
    public void setIChatRecListener(IChatRevListener iChatActionListener) {
        mChatReceiveMsg.setIChatRevListener(iChatActionListener);
    }

    @Override
    public void setIChatStateListener(IChatStateListener iChatStateListener) {
        mChatStateListener = iChatStateListener;
    }

    @Override
    public void openChatConnect() {
        iChatConn.openConnectToServer();
    }

    @Override
    public void closeChatConnect() {
        iChatConn.closeConnectToServer();
    }

    /**
     * Cancels pending retries and stops the heartbeat before queuing the close; any exception is
     * swallowed.
     */
    @Override
    public void stopOnNetWorkDisable() {
        try {
            mChatConnMag.stopConnectTry();
            mHeartMsg.stopHeartMsg();
            iChatConn.closeConnectToServer();
        } catch (Exception e) {
        }
    }

    @Override
    public void destory() {
        // An exception from any step skips the steps after it and is swallowed.
        try {
            iChatConn.onDestroy();
            mHeartMsg.destory();
            mChatReceiveMsg.destory();
            mChatConnMag.destory();
        } catch (Exception e) {
        }
    }

    /**
     * 发送聊天消息
     *
     * @param msg
     */
    @Override
    public void sendChatMessage(ChatMessageModel msg) {
        if (msg == null) {
            return;
        }
        //检查通知
        GroupChatNotice.getInstance().onSendNewMsg(msg);
        // The connection flag is read on the caller's thread; ChatConnImpl checks it again on its
        // own thread before sending. In this branch the message is reported as unsent and nothing
        // is queued.
        if (!Utility.isNetworkAvailable(BaseApplication.getContext()) || !iChatConn.getIsConnected()) {
            //判断连接状态
            GroupChatNotice.getInstance();
            GroupChatNotice.showMessageErrorForConnectError();
            mChatReceiveMsg.onSendMessageNoConnection(msg);
            return;
        }
        // The message is handed to the receive handler before its JSON is queued for sending.
        mChatReceiveMsg.onSendMessage(msg);
        iChatConn.sendChatMessage(mGson.toJson(msg));
    }

    @Override
    public boolean isConnected() {
        return iChatConn.getIsConnected();
    }

    @Override
    public void onReceiveMessage(String msg) {
        mChatReceiveMsg.onReceiveMessage(msg);
    }

    /**
     * Error and close are handled alike: the state listener is notified, then handleError runs.
     */
    @Override
    public void onChatError() {
        if (mChatStateListener != null) {
            mChatStateListener.onChatConnectError();
        }
        handleError();
    }

    @Override
    public void onChatOpen() {
        if (mChatStateListener != null) {
            mChatStateListener.onChatConnected();
        }
        mHeartMsg.startHeartMsg();
        mChatConnMag.openConnectSuccess();
    }

    @Override
    public void onChatClose() {
        if (mChatStateListener != null) {
            mChatStateListener.onChatConnectError();
        }
        handleError();
    }

    /**
     * Runs on the connection thread. While the user is logged in and chat should connect, it stops
     * the heartbeat and counts a failure toward the next retry. Otherwise it cancels retries and
     * queues a close.
     */
    private void handleError() {
        mChatReceiveMsg.onConnectionError();
        if (ChatUtils.isNeedConnect()) {
            mHeartMsg.stopHeartMsg();
            mChatConnMag.receiveConnectError();
        } else {
            try {
                mChatConnMag.stopConnectTry();
                mHeartMsg.stopHeartMsg();
                iChatConn.closeConnectToServer();
            } catch (Exception e) {
            }
        }
    }
}
