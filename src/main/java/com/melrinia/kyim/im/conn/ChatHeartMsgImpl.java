/*
 * Sends periodic heartbeat messages over an IChatConn from a background HandlerThread. A start
 * clears the queue and sends one heartbeat at once. Each heartbeat schedules the next after the
 * current interval while the connection reports itself connected, and the chain stops as soon as
 * it does not, so a restart needs another startHeartMsg call.
 */
package com.melrinia.kyim.im.conn;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.google.gson.Gson;
import com.melrinia.kyim.model.ChatEnum;
import com.melrinia.kyim.model.ChatMessageModel;
import com.daldaza.BaseApplication;

import java.util.UUID;

/**
 * 发送心跳消息
 */
public class ChatHeartMsgImpl implements IChatHeartMsg {
    private static final int HEART_MESSAGE_NOW = 10;
    private static final int HEART_MESSAGE_START = 20;
    private static final int HEART_MESSAGE_STOP = 30;
    private static final int HEART_MESSAGE_DISCONNECT_LOOPER = 40;
    private IChatConn mChat;
    private Handler mServiceHandler;
    private Looper mServiceLooper;
    private Gson mGosn;
    /**
     * Minimum interval in milliseconds; setHeartDistinceTime only accepts longer values.
     */
    private final long DEFAULT_HEART_TIME = 1000 * 10;
    private long mHeartDistinceTime = DEFAULT_HEART_TIME;

    public ChatHeartMsgImpl() {
        super();
        init();
    }

    private void init(){
        HandlerThread thread = new HandlerThread("ChatHeart Message Service",
                Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        mServiceLooper = thread.getLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper);
        mGosn = BaseApplication.getApplication().getGson();
    }

    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case HEART_MESSAGE_NOW:
                    onHeartTimeNow();
                    break;
                case HEART_MESSAGE_START:
                    // Clearing first keeps a second start from running two interleaved heartbeat
                    // chains.
                    removeCallbacksAndMessages(null);
                    onHeartTimeNow();
                    break;
                case HEART_MESSAGE_STOP:
                    // Only pending heartbeats are removed; queued start or destroy messages stay.
                    removeMessages(HEART_MESSAGE_NOW);
                    break;
                case HEART_MESSAGE_DISCONNECT_LOOPER:
                    mServiceLooper.quit();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Checks the connection state on every tick, so a dropped link ends the loop on its own.
     */
    private void onHeartTimeNow() {
        if (mChat == null){
            return;
        }
        if (mChat.getIsConnected()) {
            mChat.sendChatMessage(createHeartMessage());
            mServiceHandler.sendEmptyMessageDelayed(HEART_MESSAGE_NOW, mHeartDistinceTime);
        }else {
            mServiceHandler.sendEmptyMessage(HEART_MESSAGE_STOP);
        }
    }


    /**
     * Builds a heartbeat with a random UUID as its unique id, only the heartbeat type set on its
     * target, and null msg and from. It returns null if Gson throws.
     */
    private String createHeartMessage() {
        ChatMessageModel messageModel = new ChatMessageModel();
        messageModel.unique = UUID.randomUUID().toString();
        messageModel.to.type = ChatEnum.ChatSendMsgTypeEnum.HEARTBEAT.getValue();
        messageModel.msg = null;
        messageModel.from = null;
        try {
            return mGosn.toJson(messageModel);
        } catch (Exception e) {
            return null;
        }

    }

    @Override
    public void setChat(final IChatConn chat) {
        if (null != chat){
            mChat = chat;
        }
    }

    @Override
    public void stopHeartMsg() {
        mServiceHandler.sendEmptyMessage(HEART_MESSAGE_STOP);
    }

    @Override
    public void startHeartMsg() {
        mServiceHandler.sendEmptyMessage(HEART_MESSAGE_START);
    }

    @Override
    public void setHeartDistinceTime(long time) {
        // The value must be strictly greater than 10000 ms: 5000 or 10000 is ignored, and 15000 is
        // kept.
        if (time > DEFAULT_HEART_TIME) {
            this.mHeartDistinceTime = time;
        }
    }

    @Override
    public void destory() {
        // quit drops any queued heartbeat at once; later calls post to a stopped looper and do
        // nothing.
        mServiceHandler.sendEmptyMessage(HEART_MESSAGE_DISCONNECT_LOOPER);
    }
}
