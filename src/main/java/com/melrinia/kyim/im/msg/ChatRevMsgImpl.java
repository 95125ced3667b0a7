/*
 * Runs all chat message bookkeeping on one background HandlerThread, so the two tracking maps are
 * only touched from that thread. The public entry points only wrap their arguments in Messages and
 * post them, and MsgHandler sends each one to a private handler. An outgoing message is kept in
 * mMsgTransporting by its unique key until a server RES receipt arrives, a 15 second timeout
 * fires, or a connection error marks it failed. Timed-out messages move to a weak map so a late
 * receipt can still set their final state. Inbound MSG frames are stored through MessageMag and
 * passed on to the session manager and listener, while most system subtypes go to
 * ChatSysMsgManager instead.
 */
package com.melrinia.kyim.im.msg;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyim.im.ChatSessionManager;
import com.melrinia.kyim.im.ChatSysMsgManager;
import com.melrinia.kyim.im.IChatReceipt;
import com.melrinia.kyim.im.IChatRevListener;
import com.melrinia.kyim.model.ChatEnum;
import com.melrinia.kyim.model.ChatEnum.ChatMsgStateEnum;
import com.melrinia.kyim.model.ChatMessageModel;
import com.melrinia.kyim.ui.IMChatNotice;
import com.daldaza.BaseApplication;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * 处理收到的消息
 */
public class ChatRevMsgImpl implements IChatRevMsg {

    /**
     * "what" codes for MsgHandler: each public entry point posts one of them, and the timeout and
     * weak-map prune codes are posted with a delay by this class itself.
     */
    private static final int SEND_MESSAGE_NOCONNECTION = 10;
    private static final int CHECK_MSG_CONNECTION_TIMEOUT = 11;
    private static final int CONNECTION_ERROR = 12;
    private static final int SEND_MESSAGE = 20;
    private static final int RECEIVE_MESSAGE = 30;
    private static final int DISCONNECT_LOOPER = 40;
    private static final int CHECK_TIME_WEAK_OBJ = 50;

    private static final String KEY_MESSAGE = "keyMessage";

    private MessageMag mMessageMag;
    private Handler mMsgHandler;
    private Looper mMsgLooper;
    private Gson mGson;
    private String mUid;
    /**
     * Messages sent and still waiting for a receipt, keyed by their unique string; read and
     * written only on the handler thread.
     */
    private HashMap<String, ChatMessageModel> mMsgTransporting;
    /**
     * Messages that timed out, held weakly so they can still take a late receipt; stale entries
     * are pruned every three minutes and the whole map is cleared on connection error.
     */
    private HashMap<String, WeakReference<ChatMessageModel>> mMsgTimeOutWeakMap;
    private IChatReceipt mIChatReceipt;
    private IChatRevListener mChatRevListener;

    public ChatRevMsgImpl() {
        // The uid is read once here, so a later login change is not seen by receiveServerMsg.
        mUid = ArouterTurn.getLoginService().getUID();
        // The handler must exist before checkErrorWeakOBJ runs below, because it posts its next
        // run to mMsgHandler.
        initMsgHandle();
        mMsgTransporting = new HashMap<>();
        mMsgTimeOutWeakMap = new HashMap<>();
        mGson = BaseApplication.getApplication().getGson();
        mMessageMag = MessageMag.getInstance();
        checkErrorWeakOBJ();
    }

    private void initMsgHandle() {
        // The second argument is the thread's Process priority; the looper is kept so destory can
        // quit it.
        HandlerThread ht = new HandlerThread("ChatConnJWSImpl ReceiveMsg Thread", 10);
        ht.start();
        mMsgLooper = ht.getLooper();
        mMsgHandler = new MsgHandler(mMsgLooper);
    }

    @Override
    public void setIChatReceipt(IChatReceipt chatReceipt) {
        this.mIChatReceipt = chatReceipt;
    }

    @Override
    public void setIChatRevListener(IChatRevListener listener) {
        this.mChatRevListener = listener;
    }

    @Override
    public void onReceiveMessage(String message) {
        // Only the raw string is posted; parsing happens later on the handler thread.
        Message msg = Message.obtain();
        msg.what = RECEIVE_MESSAGE;
        Bundle bundle = new Bundle();
        bundle.putString(KEY_MESSAGE, message);
        msg.setData(bundle);
        mMsgHandler.sendMessage(msg);
    }

    @Override
    public void onSendMessage(ChatMessageModel msgModel) {
        Message msg = Message.obtain();
        msg.what = SEND_MESSAGE;
        msg.obj = msgModel;
        mMsgHandler.sendMessage(msg);
    }

    @Override
    public void onSendMessageNoConnection(ChatMessageModel msgModel) {
        Message msg = Message.obtain();
        msg.what = SEND_MESSAGE_NOCONNECTION;
        msg.obj = msgModel;
        mMsgHandler.sendMessage(msg);
    }

    @Override
    public void onConnectionError() {
        mMsgHandler.sendEmptyMessage(CONNECTION_ERROR);
    }

    @Override
    public void destory() {
        mMsgHandler.sendEmptyMessage(DISCONNECT_LOOPER);
    }

    private void handleReceiveMessage(String msgstr) {
        // Empty frames, JSON that fails to parse and frames without an action are all dropped
        // silently.
        if (TextUtils.isEmpty(msgstr)) {
            return;
        }
        ChatMessageModel msg = null;
        try {
            msg = mGson.fromJson(msgstr, ChatMessageModel.class);
        } catch (Exception e) {
        }
        if (msg == null) {
            return;
        }
        if (TextUtils.isEmpty(msg.action)) {
            return;
        }

        //收到的消息
        msg.state = ChatMsgStateEnum.RECEIVE.getValue();
        // Local-only fields are reset whatever the JSON held, and the state starts as RECEIVE;
        // receiveServerMsg may still raise it to NORMAL.
        msg.rowid = 0L;
        msg.talkerid = 0;
        msg.talkertype = 0;

        ChatEnum.ChatRecMsgTypeEnum msgType = ChatEnum.ChatRecMsgTypeEnum.getRecMsgType(msg.action);
        // An action that getRecMsgType does not recognise gives null, and the frame is ignored.
        if (msgType == null) {
            return;
        }
        switch (msgType) {
            case MSG:
                receiveServerMsg(msg);
                break;
            case RES:
                receiveMessageReceipt(msg);
                break;
            default:
                break;
        }
    }


    /**
     * 处理服务器返回的发送消息回执
     */
    private void receiveMessageReceipt(ChatMessageModel resModel) {
        if (resModel.res == null || resModel.res.size() == 0) {
            return;
        }
        ChatMessageModel msgTransportModel = null;
        // The live map is checked first, then the weak map; a weak entry whose referent has been
        // collected is removed and the receipt is dropped.
        if (mMsgTransporting.containsKey(resModel.unique)) {
            msgTransportModel = mMsgTransporting.get(resModel.unique);
        } else if (mMsgTimeOutWeakMap.containsKey(resModel.unique)) {
            if (mMsgTimeOutWeakMap.get(resModel.unique) == null || mMsgTimeOutWeakMap.get(resModel.unique).get() == null) {
                mMsgTimeOutWeakMap.remove(resModel.unique);
            } else {
                msgTransportModel = mMsgTimeOutWeakMap.get(resModel.unique).get();
            }
        }
        if (msgTransportModel == null) {
            return;
        }
        msgTransportModel.msg.ctime = resModel.restime;

        //判断消息发送是否成功
        if (resModel.res.get(0).state > 0) {
            msgTransportModel.msg.id = resModel.res.get(0).state;
            msgTransportModel.state = ChatMsgStateEnum.NORMAL.getValue();
        } else {
            IMChatNotice.getInstance().showMessageError(msgTransportModel, resModel.res.get(0).msg);
            msgTransportModel.state = ChatMsgStateEnum.SEND_MES_ERROR.getValue();
        }
        updateModelAndRemoveFromMap(msgTransportModel);
        // Removing the weak entry means a repeat receipt for the same unique finds nothing and is
        // ignored.
        mMsgTimeOutWeakMap.remove(resModel.unique);
    }

    //收到服务器的消息
    private void receiveServerMsg(ChatMessageModel chatModel) {
        if (chatModel == null || chatModel.msg == null) {
            return;
        }

        if (mIChatReceipt != null) {
            // The server receipt is sent before any other handling, so even DEL and other system
            // messages are acknowledged.
            mIChatReceipt.doSendReceipt(String.valueOf(chatModel.msg.id));
        }
        //处理系统消息
        if (ChatEnum.ChatMsgContentType.SYS.getValue().equals(chatModel.msg.type)) {
            //会话删除
            if (ChatEnum.ChatSysMsgType.DEL.getValue().equals(chatModel.msg.stype)) {
                mMessageMag.deleteMsgByMsgID(chatModel);
                return;
            }
            // NOTICE and MSG subtypes fall through to normal storage; DEL deletes and returns, and
            // any other subtype goes to ChatSysMsgManager and is not stored here.
            if (ChatEnum.ChatSysMsgType.NOTICE.getValue().equals(chatModel.msg.stype)) {
                //notice消息都走会话模式，后面续处理
            } else if (ChatEnum.ChatSysMsgType.MSG.getValue().equals(chatModel.msg.stype)) {
                //消息类型也走会话模式，后面续处理
            } else {
                handleSysChatMsg(chatModel);
                return;
            }
        }

        chatModel.checkTalkInfo();

        //查看是否要标记为已读
        if (chatModel.from != null && !TextUtils.isEmpty(chatModel.from.uid)) {
            if (chatModel.from.uid.equals(mUid)) {
                chatModel.state = ChatMsgStateEnum.NORMAL.getValue();
            }
        }

        if (chatModel.msg.isread == 1) {
            chatModel.state = ChatMsgStateEnum.NORMAL.getValue();
        }
        // The message is stored first, then the session is updated, then the listener is told.
        mMessageMag.insertMessage(chatModel);
        ChatSessionManager.getInstance().haveNewMessage(chatModel);
        if (mChatRevListener != null) {
            mChatRevListener.onReceiveNewMsg(chatModel);
        }
    }

    //处理系统消息
    private void handleSysChatMsg(ChatMessageModel model) {
        ChatSysMsgManager.getInstance().receiveSysMsg(model);
    }

    private void insertSendMessage(ChatMessageModel msgModel) {
        if (msgModel == null) {
            return;
        }
        //消息添加到Map中
        mMsgTransporting.put(msgModel.unique, msgModel);

        //添加延时
        Message time_msg = Message.obtain();
        time_msg.what = CHECK_MSG_CONNECTION_TIMEOUT;
        Bundle bundle = new Bundle();
        bundle.putString(KEY_MESSAGE, msgModel.unique);
        time_msg.setData(bundle);
        // The timeout is posted after 15,000 ms whatever happens; if a receipt or error has
        // already removed the entry, checkMsgTimeout finds nothing and does nothing.
        mMsgHandler.sendMessageDelayed(time_msg, 15 * 1000);

        msgModel.checkTalkInfo();
        //把消息插入对话中
        ChatSessionManager.getInstance().haveNewMessage(msgModel);
    }

    private void sendMessageNoConnection(ChatMessageModel msgModel) {
        if (msgModel == null) {
            return;
        }
        // The message fails at once without being tracked; it is stored, removed from the live map
        // if it was there, and the listener is told, as for any other failure.
        msgModel.state = ChatMsgStateEnum.SEND_MES_ERROR.getValue();
        updateModelAndRemoveFromMap(msgModel);
        msgModel.checkTalkInfo();
        //告诉对话认，此消息状态改变了
        ChatSessionManager.getInstance().haveNewMessage(msgModel);
    }

    //超时管理
    private void checkMsgTimeout(String uniqueStr) {
        if (TextUtils.isEmpty(uniqueStr)) {
            return;
        }
        // Only messages still waiting are affected; they are marked failed, stored, and then kept
        // weakly so a late receipt in receiveMessageReceipt can still change them to NORMAL.
        if (mMsgTransporting.containsKey(uniqueStr)) {
            ChatMessageModel msgModel = mMsgTransporting.get(uniqueStr);
            if (msgModel == null) {
                return;
            }
            msgModel.state = ChatMsgStateEnum.SEND_MES_ERROR.getValue();
            updateModelAndRemoveFromMap(msgModel);
            mMsgTimeOutWeakMap.put(uniqueStr, new WeakReference<ChatMessageModel>(msgModel));
        }
    }

    private void updateModelAndRemoveFromMap(ChatMessageModel msgModel) {
        mMessageMag.updateMessage(msgModel);
        // Removing through entrySet and then breaking at once keeps the loop from going on after
        // the map has changed; in effect this removes the entry by key.
        for (Map.Entry<String, ChatMessageModel> model : mMsgTransporting.entrySet()) {
            if (TextUtils.equals(msgModel.unique, model.getKey())) {
                mMsgTransporting.entrySet().remove(model);
                break;
            }
        }
        if (mChatRevListener != null) {
            mChatRevListener.onReceiveMsgReceipt(msgModel);
        }
    }

    //连接出错，正在发送中的消息集合变为失败
    private void connectionError() {
        // Cleared first, so receipts for messages that timed out before the error are ignored from
        // now on.
        mMsgTimeOutWeakMap.clear();
        if (mMsgTransporting == null || mMsgTransporting.size() == 0) {
            return;
        }
        // The values are copied because updateModelAndRemoveFromMap removes from mMsgTransporting,
        // and doing that while looping over the map itself would throw
        // ConcurrentModificationException.
        HashSet<ChatMessageModel> set = new HashSet<>();
        set.addAll(mMsgTransporting.values());
        for (ChatMessageModel model : set) {
            if (model == null) {
                continue;
            }
            model.state = ChatMsgStateEnum.SEND_MES_ERROR.getValue();
            updateModelAndRemoveFromMap(model);
        }
        set.clear();
    }

    private void checkErrorWeakOBJ() {
        // Any exception is swallowed so that the next run below is always scheduled.
        try {
            if (mMsgTimeOutWeakMap != null && mMsgTimeOutWeakMap.size() != 0) {
                Iterator<Map.Entry<String, WeakReference<ChatMessageModel>>> it = mMsgTimeOutWeakMap.entrySet().iterator();
                Map.Entry<String, WeakReference<ChatMessageModel>> entry;
                while (it.hasNext()) {
                    entry = it.next();
                    if (entry == null || entry.getValue() == null || entry.getValue().get() == null) {
                        it.remove();
                    }
                }
            }
        } catch (Exception e) {
        }
        // Runs again every 180,000 ms on the handler thread until the looper quits.
        mMsgHandler.sendEmptyMessageDelayed(CHECK_TIME_WEAK_OBJ, 3 * 60 * 1000);
    }

    private final class MsgHandler extends Handler {
        public MsgHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RECEIVE_MESSAGE:
                    handleReceiveMessage(msg.getData().getString(KEY_MESSAGE));
                    break;
                case SEND_MESSAGE://发送消息
                    // instanceof is already false for null, so any other object type is ignored.
                    if (msg.obj != null && msg.obj instanceof ChatMessageModel) {
                        insertSendMessage((ChatMessageModel) msg.obj);
                    }
                    break;
                case DISCONNECT_LOOPER://退出该线程
                    // Looper.quit drops every pending message, including pending timeouts and the
                    // next prune, so nothing runs after this.
                    mMsgLooper.quit();
                    break;
                case SEND_MESSAGE_NOCONNECTION://发送消息失败
                    if (msg.obj != null && msg.obj instanceof ChatMessageModel) {
                        sendMessageNoConnection((ChatMessageModel) msg.obj);
                    }
                    break;
                case CHECK_MSG_CONNECTION_TIMEOUT:
                    checkMsgTimeout(msg.getData().getString(KEY_MESSAGE));
                    break;
                case CHECK_TIME_WEAK_OBJ:
                    checkErrorWeakOBJ();
                    break;
                case CONNECTION_ERROR:
                    connectionError();
                    break;
                default:
                    break;
            }
        }
    }
}
