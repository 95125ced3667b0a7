/*
 * Central entry point for the chat connection: a lazily created singleton that wires together a
 * socket connection, a heartbeat sender, a received-message handler and a reconnect manager, and
 * acts as the connection's state listener. Outgoing messages are stamped, then either sent as Gson
 * JSON or reported as unsent; incoming text is forwarded to the receiver. On open it starts the
 * heartbeat and notifies the reconnect manager. On error or close it informs the listener, then
 * either hands over to reconnection or shuts everything down, depending on
 * ChatUtils.isNeedConnect.
 */
package com.melrinia.kyim.im;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.melrinia.kyim.im.conn.ChatConnMagImpl;
import com.melrinia.kyim.im.conn.ChatConnOKHttpImpl;
import com.melrinia.kyim.im.conn.ChatHeartMsgImpl;
import com.melrinia.kyim.im.conn.IChatConn;
import com.melrinia.kyim.im.conn.IChatConnMag;
import com.melrinia.kyim.im.conn.IChatConnStateListener;
import com.melrinia.kyim.im.conn.IChatHeartMsg;
import com.melrinia.kyim.im.msg.ChatRevMsgImpl;
import com.melrinia.kyim.im.msg.IChatRevMsg;
import com.melrinia.kyim.im.msg.MessageMag;
import com.melrinia.kyim.model.ChatEnum;
import com.melrinia.kyim.model.ChatMessageModel;
import com.melrinia.kyim.ui.IMChatNotice;
import com.daldaza.BaseApplication;
import com.daldaza.util.Utility;

import java.util.UUID;

public class ChatManager implements IChatConnStateListener, IChatMag, IChatReceipt {

    private IChatConn iChatConn;
    private IChatHeartMsg mHeartMsg;
    private IChatRevMsg mChatReceiveMsg;
    private IChatConnMag mChatConnMag;
    private Gson mGson;
    private IChatStateListener mChatStateListener;

    public static ChatManager getInstance() {
        return ChatManagerClassInstance.instance;
    }

    private ChatManager() {
        init();
    }

    /**
     * The connection is created first because it is then passed to the heartbeat and the reconnect
     * manager, and this object registers as its listener so the onChat callbacks arrive here. The
     * heartbeat is stopped at once, so it runs only after onChatOpen.
     */
    private void init() {
        iChatConn = new ChatConnOKHttpImpl();
        mHeartMsg = new ChatHeartMsgImpl();
        mChatReceiveMsg = new ChatRevMsgImpl();
        mChatConnMag = new ChatConnMagImpl();

        iChatConn.setChatWSListener(this);
        mHeartMsg.setChat(iChatConn);
        mChatConnMag.setChat(iChatConn);

        mHeartMsg.stopHeartMsg();
        mGson = BaseApplication.getApplication().getGson();
        mChatReceiveMsg.setIChatReceipt(this);
    }

    @Override
    public void setIChatRecListener(IChatRevListener listener) {
        mChatReceiveMsg.setIChatRevListener(listener);
    }

    @Override
    public void setIChatStateListener(IChatStateListener listener) {
        this.mChatStateListener = listener;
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
     * Exceptions are swallowed, so if one step throws, the steps after it are skipped without
     * notice.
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
        try {
            iChatConn.onDestroy();
            mHeartMsg.destory();
            mChatReceiveMsg.destory();
            mChatConnMag.destory();
        } catch (Exception e) {

        }
    }


    @Override
    public void sendChatMessage(ChatMessageModel messageModel) {
        if (messageModel == null) {
            return;
        }
        if (messageModel.msg != null && 0 == messageModel.msg.ctime) {
            messageModel.msg.ctime = System.currentTimeMillis() / 1000;
        }
        if (TextUtils.isEmpty(messageModel.unique)) {
            messageModel.unique = UUID.randomUUID().toString();
        }
        if (Utility.isNetworkAvailable(BaseApplication.getContext()) && iChatConn.getIsConnected()) {
            // The receiver records the message before its JSON is written to the socket.
            mChatReceiveMsg.onSendMessage(messageModel);
            iChatConn.sendChatMessage(mGson.toJson(messageModel));
        } else {
            IMChatNotice.getInstance().showMessageErrorForConnectError();
            mChatReceiveMsg.onSendMessageNoConnection(messageModel);
        }
    }

    @Override
    public boolean isConnected() {
        return iChatConn.getIsConnected();
    }

    @Override
    public void removeChatInfo(int targetType, int targetID) {
        ChatSessionManager.getInstance().removeAllTrack(targetType, targetID);
        MessageMag.getInstance().deleteMsgAll(ChatEnum.ChatSendMsgTypeEnum.getChatType(targetType), String.valueOf(targetID));
    }

    @Override
    public void onReceiveMessage(String message) {
        mChatReceiveMsg.onReceiveMessage(message);
    }

    /**
     * Error and close are handled alike: the listener gets onChatConnectError for both, then
     * handleError runs.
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
        // The heartbeat starts only once the connection is open, and handleError stops it again.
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
     * The receiver is told of the error first in both branches. When ChatUtils.isNeedConnect is
     * true, the heartbeat stops and the reconnect manager receives the error; otherwise retries,
     * heartbeat and connection are all shut down, in the same order as stopOnNetWorkDisable.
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

    @Override
    public void doSendReceipt(String msgid) {
    }

    /**
     * Holder class: the JVM creates the instance on first access from getInstance, with no
     * explicit locking.
     */
    private static class ChatManagerClassInstance {
        private static final ChatManager instance = new ChatManager();
    }
}
