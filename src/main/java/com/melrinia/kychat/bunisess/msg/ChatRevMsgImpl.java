/*
 * Tracks outgoing chat messages until the server answers them and handles incoming server frames,
 * all on one background HandlerThread. The public methods only post Message objects, and
 * MsgHandler runs the work one at a time, so the two maps are used from that thread once the
 * constructor has finished. A sent message waits in mMsgTransporting until a receipt arrives, a 15
 * s timeout fires, a no-connection report comes in or a connection error occurs. Each of these
 * marks its state and passes it through updateModelAndRemoveFromMap, which saves it through
 * MessageMag and notifies the listener. Timed-out messages are kept weakly so a late receipt can
 * still update them, and a sweep every 3 minutes drops cleared references.
 */
package com.melrinia.kychat.bunisess.msg;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.melrinia.kychat.bunisess.IChatRevListener;
import com.melrinia.kychat.model.ChatEnum;
import com.melrinia.kychat.model.ChatMessageModel;
import com.melrinia.kychat.ui.GroupChatNotice;
import com.daldaza.BaseApplication;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class ChatRevMsgImpl implements IChatRevMsg {

    /**
     * 发送离线消息
     */
    private static final int SEND_MESSAGE_NOCONNECTION = 0x0a;

    /**
     * 发送消息，到传输队列中
     */
    private static final int SEND_MESSAGE = 0x14;

    /**
     * 接收消息
     */
    private static final int RECEIVE_MESSAGE = 0x1e;

    /**
     * 关闭looper
     */
    private static final int DISCONNECT_LOOPER = 0x28;

    /**
     * 检查消息发送超时
     */
    private static final int CHECK_MSG_CONNECTION_TIMEOUT = 0x0b;

    /**
     * 连接失败
     */
    private static final int CONNECTION_ERROR = 0x0c;

    /**
     * This code starts the periodic weak-map sweep; each sweep posts it again, so the cycle runs
     * until the looper quits.
     */
    private static final int CHECK_TIME_WEAK_OBJ = 0x32;


    /**
     * The same Bundle key carries the raw incoming JSON for RECEIVE_MESSAGE and the message unique
     * for CHECK_MSG_CONNECTION_TIMEOUT.
     */
    private static final String KEY_MESSAGE = "keyMessage";
    private Gson mGson;

    /**
     * 数据监听器
     */
    private IChatRevListener mChatRevListener;

    /**
     * 消息处理类
     */
    private MessageMag mMessageMag;


    private Handler mMsgHandler;

    private Looper mMsgLooper;

    /**
     * 所有传输中的消息，缓存在这里面
     */
    private HashMap<String, ChatMessageModel> mMsgTransporting;

    /**
     * 针对已过期消息的数据
     */
    private HashMap<String, WeakReference<ChatMessageModel>> mMsgTimeOutWeakMap;

    /**
     * The handler must exist before checkErrorWeakOBJ, which posts to it. That first sweep runs on
     * the constructing thread over an empty map, and later sweeps run on the handler thread.
     */
    public ChatRevMsgImpl() {
        initMsgHandle();
        mMsgTransporting = new HashMap<>();
        mMsgTimeOutWeakMap = new HashMap<>();
        mGson = BaseApplication.getApplication().getGson();
        mMessageMag = MessageMag.getInstance();

        checkErrorWeakOBJ();
    }

    private void initMsgHandle() {
        HandlerThread thread = new HandlerThread("ChatConnImpl ReceiveMsg Thread",
                Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();

        mMsgLooper = thread.getLooper();
        mMsgHandler = new MsgHandler(mMsgLooper);
    }

    @Override
    public void setIChatRevListener(IChatRevListener listener) {
        this.mChatRevListener = listener;
    }

    /**
     * 接收长消息回调
     *
     * @param messageStr
     */
    @Override
    public void onReceiveMessage(String messageStr) {
        // The text travels in a Bundle so parsing and storage happen on the handler thread, and
        // the caller returns at once.
        Message message = Message.obtain();
        message.what = RECEIVE_MESSAGE;
        Bundle bundle = new Bundle();
        bundle.putString(KEY_MESSAGE, messageStr);
        message.setData(bundle);
        mMsgHandler.sendMessage(message);
    }

    @Override
    public void onSendMessage(ChatMessageModel msgModel) {
        Message message = Message.obtain();
        message.what = SEND_MESSAGE;
        // The model goes over by reference in obj, so the state changes made later on the handler
        // thread change the caller's object too.
        message.obj = msgModel;
        mMsgHandler.sendMessage(message);
    }

    /**
     * 当进行连接失败的时候，调用这个方法，进行消息发送失败的处理
     *
     * @param msgModel
     */
    @Override
    public void onSendMessageNoConnection(ChatMessageModel msgModel) {
        Message message = Message.obtain();
        message.what = SEND_MESSAGE_NOCONNECTION;
        message.obj = msgModel;
        mMsgHandler.sendMessage(message);
    }

    @Override
    public void onConnectionError() {
        mMsgHandler.sendEmptyMessage(CONNECTION_ERROR);
    }

    @Override
    public void destory() {
        mMsgHandler.sendEmptyMessage(DISCONNECT_LOOPER);
    }


    /**
     * 处理收到的消息
     *
     * @param string
     */
    private void handleReceiveMessage(String string) {
        // Empty text, JSON that fails to parse (the exception is swallowed and model stays null),
        // a missing action, and an action that getRecMsgType does not recognise each drop the
        // frame without any callback.
        if (TextUtils.isEmpty(string)) {
            return;
        }
        ChatMessageModel model = null;
        try {
            model = mGson.fromJson(string, ChatMessageModel.class);
        } catch (Exception e) {
        }
        if (model == null || TextUtils.isEmpty(model.action)) {
            return;
        }
        model.state = ChatEnum.ChatMsgStateEnum.RECEIVE.getValue();
        ChatEnum.ChatRecMsgTypeEnum recMsgTypeEnum = ChatEnum.ChatRecMsgTypeEnum.getRecMsgType(model.action);
        if (recMsgTypeEnum == null) {
            return;
        }
        switch (recMsgTypeEnum) {
            case MSG:
                receiveServerMsg(model);
                break;
            case RES:
                receiveMessageReceipt(model);
                break;
            default:

        }
    }

    /**
     * 接收到消息回执
     *
     * @param msg
     */
    private void receiveMessageReceipt(ChatMessageModel msg) {
        // A receipt with an empty res list is ignored. The lookup tries the in-flight map first,
        // then the weak map of timed-out messages; a cleared weak entry is removed and the receipt
        // is dropped.
        if (msg.res == null || msg.res.size() == 0) {
            return;
        }

        ChatMessageModel model = null;
        if (mMsgTransporting.containsKey(msg.unique)) {
            model = mMsgTransporting.get(msg.unique);
        } else if (mMsgTimeOutWeakMap.containsKey(msg.unique)) {
            if (mMsgTimeOutWeakMap.get(msg.unique) == null || mMsgTimeOutWeakMap.get(msg.unique)
                    .get() == null) {
                mMsgTimeOutWeakMap.remove(msg.unique);
            } else {
                model = mMsgTimeOutWeakMap.get(msg.unique).get();
            }
        }

        if (model == null) {
            return;
        }

        model.ctime = msg.ctime;

        // Only the first res entry counts. A positive state, for example 1024, becomes the message
        // id and marks the message NORMAL, while zero or below shows the server text through
        // GroupChatNotice and marks it SEND_MES_ERROR.
        if (msg.res.get(0).state > 0) {
            model.msg.id = msg.res.get(0).state;
            model.state = ChatEnum.ChatMsgStateEnum.NORMAL.getValue();
        } else {
            GroupChatNotice.getInstance();
            GroupChatNotice.showMessageError(model, msg.res.get(0).msg);
            model.state = ChatEnum.ChatMsgStateEnum.SEND_MES_ERROR.getValue();
        }
        updateModelAndRemoveFromMap(model);
        // Removing the weak entry after the update means a repeated receipt for the same unique
        // finds nothing and returns early.
        mMsgTimeOutWeakMap.remove(msg.unique);
    }

    /**
     * 接收到服务器的发送的消息
     */
    private void receiveServerMsg(ChatMessageModel msg) {
        // A DEL content type deletes the stored message that the frame refers to. Any other type
        // is saved first, then passed to the listener, then to GroupChatNotice.
        if (msg == null || msg.msg == null) {
            return;
        }
        if (ChatEnum.ChatMsgContentType.getMsgType(msg.msg.type) == ChatEnum.ChatMsgContentType
                .DEL) {
            //删除通知
            mMessageMag.deleteMsgByMsgID(msg);
        } else {
            mMessageMag.insertMessage(msg);
            if (mChatRevListener != null) {
                mChatRevListener.onReceiveNewMsg(msg);
            }
            GroupChatNotice.getInstance().onReceiveNewMsg(msg);
        }
    }

    private void insertSendMessage(ChatMessageModel msgModel) {
        if (msgModel == null) {
            return;
        }
        // Entries are keyed by unique, so sending the same unique again replaces the entry, while
        // each call still schedules its own timeout check.
        mMsgTransporting.put(msgModel.unique, msgModel);

        Message message = Message.obtain();
        message.what = CHECK_MSG_CONNECTION_TIMEOUT;
        Bundle bundle = new Bundle();
        bundle.putString(KEY_MESSAGE, msgModel.unique);
        message.setData(bundle);

        // If a receipt arrives within 15 s, the entry is already gone when this check runs, and
        // checkMsgTimeout does nothing.
        mMsgHandler.sendMessageDelayed(message, 15 * 1000l);
    }

    private void sendMessageNoConnection(ChatMessageModel msgModel) {
        if (msgModel == null) {
            return;
        }
        // This marks the message failed at once, with no timeout wait; the map removal has no
        // effect if the message was never added.
        msgModel.state = ChatEnum.ChatMsgStateEnum.SEND_MES_ERROR.getValue();
        updateModelAndRemoveFromMap(msgModel);
    }

    private void checkMsgTimeout(String uniqueStr) {
        if (TextUtils.isEmpty(uniqueStr)) {
            return;
        }
        // Only messages still in flight time out. After being marked failed, the model moves to
        // the weak map so a late receipt can still turn it NORMAL.
        if (mMsgTransporting.containsKey(uniqueStr)) {
            ChatMessageModel model = mMsgTransporting.get(uniqueStr);
            if (model == null) {
                return;
            }
            model.state = ChatEnum.ChatMsgStateEnum.SEND_MES_ERROR.getValue();
            updateModelAndRemoveFromMap(model);
            mMsgTimeOutWeakMap.put(uniqueStr, new WeakReference<ChatMessageModel>(model));
        }
    }

    /**
     * Every final outcome goes through here: the store is updated, the in-flight entry is removed,
     * and the listener gets the model with its final state.
     */
    private void updateModelAndRemoveFromMap(ChatMessageModel msgModel) {
        mMessageMag.updateMessage(msgModel);
        mMsgTransporting.remove(msgModel.unique);
        if (mChatRevListener != null) {
            mChatRevListener.onReceiveMsgReceipt(msgModel);
        }
    }


    /**
     * 未知原因断开，这时候发送的消息无法收到回执，都改为发送失败状态
     */
    private void connectionError() {

        //已经过期的消息弱引用删除掉
        mMsgTimeOutWeakMap.clear();

        // The weak map is cleared first, so late receipts for messages that timed out earlier are
        // ignored after the error. Then every in-flight message is marked failed.
        Set<String> keySet = mMsgTransporting.keySet();
        if (keySet == null || keySet.size() == 0) {
            return;
        }

        // 遍历副本，循环中会从 mMsgTransporting 删除元素
        for (String key : new HashSet<>(keySet)) {
            ChatMessageModel model = mMsgTransporting.get(key);
            if (model == null) {
                continue;
            }
            model.state = ChatEnum.ChatMsgStateEnum.SEND_MES_ERROR.getValue();
            updateModelAndRemoveFromMap(model);
        }
    }

    private void checkErrorWeakOBJ() {

        try {
            // Iterating over a copy of the keys lets entries be removed during the loop without a
            // ConcurrentModificationException.
            Set<String> keySet = new HashSet<>(mMsgTimeOutWeakMap.keySet());
            if (keySet.size() >= 0) {
                for (String key : keySet) {
                    WeakReference<ChatMessageModel> obj = mMsgTimeOutWeakMap.get(key);
                    if (obj == null || obj.get() == null) {
                        mMsgTimeOutWeakMap.remove(key);
                    }
                }
            }
        } catch (Exception e) {
        }
        // The reschedule sits outside the try, so the 3-minute cycle continues even if the sweep
        // throws.
        mMsgHandler.sendEmptyMessageDelayed(CHECK_TIME_WEAK_OBJ, 3 * 60 * 1000l);
    }

    private final class MsgHandler extends Handler {

        public MsgHandler(Looper mainLooper) {
            super(mainLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SEND_MESSAGE_NOCONNECTION:
                    // A missing obj or one of the wrong type returns before any work is done.
                    if (msg.obj == null || !(msg.obj instanceof ChatMessageModel)) {
                        return;
                    }
                    sendMessageNoConnection((ChatMessageModel) msg.obj);
                    break;
                //接收到消息
                case RECEIVE_MESSAGE:
                    handleReceiveMessage(msg.getData().getString(KEY_MESSAGE));
                    break;
                //将消息插入传输管道
                case SEND_MESSAGE:
                    if (msg.obj == null || !(msg.obj instanceof ChatMessageModel)) {
                        return;
                    }
                    insertSendMessage((ChatMessageModel) msg.obj);
                    break;

                case DISCONNECT_LOOPER:
                    // Quitting drops pending timeout checks and the sweep as well, so in-flight
                    // messages that still have no answer stay unresolved.
                    mMsgLooper.quit();
                    break;
                case CONNECTION_ERROR:
                    connectionError();
                    break;
                //消息接收超时
                case CHECK_MSG_CONNECTION_TIMEOUT:
                    checkMsgTimeout(msg.getData().getString(KEY_MESSAGE));
                    break;

                //3分钟后，弱引用清理一遍
                case CHECK_TIME_WEAK_OBJ:
                    checkErrorWeakOBJ();
                    break;
                default:
            }
        }
    }


}
