/*
 * Keeps an open chat connection alive by sending a heartbeat frame whenever nothing has been
 * received for one interval. All work runs on one background HandlerThread: the public methods
 * only post message codes, and ServiceHandler runs the checks one at a time. Each check either
 * sends a heartbeat and schedules the next check one full interval later, or schedules it for when
 * the interval will have passed since the last received message. The cycle stops when the
 * connection reports disconnected or stopHeartMsg is called. destory quits the looper.
 */
package com.melrinia.kychat.bunisess.conn;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.google.gson.Gson;
import com.melrinia.kychat.model.ChatEnum;
import com.melrinia.kychat.model.ChatMessageModel;
import com.daldaza.BaseApplication;

import java.util.UUID;

public class ChatHeartMsgImpl implements IChatHeartMsg {

    /**
     * The message codes only need to be distinct within ServiceHandler; their values carry no
     * other meaning.
     */
    private static final int HEART_MESSAGE_DISCONNECT_LOOPER = 0x28;

    private static final int HEART_MESSAGE_NOW = 0x0a;

    private static final int HEART_MESSAGE_START = 0x14;

    private static final int HEART_MESSAGE_STOP = 0x1e;

    /**
     * This is both the starting interval and the lower bound that setHeartDistinceTime enforces.
     */
    private final long DEFAULT_HEART_TIME = 30 * 1000l;

    private IChatConn mChat;
    private Handler mServiceHandler;
    private Looper mServiceLooper;
    private Gson mGosn;
    /**
     * Written by setHeartDistinceTime on the caller's thread and read by the handler thread at the
     * next check, so a change applies from the next scheduled check onward.
     */
    private long mHeartDistinceTime = DEFAULT_HEART_TIME;

    public ChatHeartMsgImpl() {
        init();
    }

    /**
     * getLooper waits until the started thread has a looper, so the handler is bound to the
     * background thread before the constructor returns.
     */
    private void init() {
        HandlerThread thread = new HandlerThread("ChatHeart Message Service",
                Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();

        mServiceLooper = thread.getLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper);
        mGosn = BaseApplication.getApplication().getGson();
    }

    /**
     * With no connection set yet this does nothing and schedules nothing, so startHeartMsg must be
     * called again after setChat.
     */
    private void onHeartTimeNow() {
        if (mChat == null) {
            return;
        }
        if (!mChat.getIsConnected()) {
            // Posting STOP removes any pending NOW, which ends the cycle until startHeartMsg posts
            // START again.
            mServiceHandler.sendEmptyMessage(HEART_MESSAGE_STOP);
        } else {
            //检查最后一次收到消息距离现在是否超过心跳间隔，如果没有就不发送心跳包消息
            long distinceTime = System.currentTimeMillis() - mChat.getLastReceiveMessageTime();
            // With a 30000 ms interval, a message received 12000 ms ago leads to a recheck in
            // 18000 ms and no heartbeat; one received 40000 ms ago leads to a heartbeat now and a
            // recheck in 30000 ms.
            if (distinceTime >= mHeartDistinceTime) {
                mChat.sendChatMessage(createHeartMessage());
                mServiceHandler.sendEmptyMessageDelayed(HEART_MESSAGE_NOW, mHeartDistinceTime);
            } else {
                mServiceHandler.sendEmptyMessageDelayed(HEART_MESSAGE_NOW,
                        mHeartDistinceTime - distinceTime);
            }
        }
    }

    /**
     * 初始化心跳数据
     */
    private String createHeartMessage() {

        // Builds the heartbeat with a fresh random unique, a to.type of HEARTBEAT and null msg and
        // from, then serializes it; if Gson throws, the result is null and that null is what gets
        // sent.
        ChatMessageModel model = new ChatMessageModel();
        model.unique = UUID.randomUUID().toString();
        model.to.type = ChatEnum.ChatSendMsgTypeEnum.HEARTBEAT.getValue();
        model.msg = null;
        model.from = null;

        String result = null;
        try {
            result = mGosn.toJson(model);
        } catch (Exception e) {

        }
        return result;
    }

    @Override
    public void setChat(IChatConn chat) {
        // A null argument is ignored, so the connection set earlier stays in use.
        if(chat != null){
            this.mChat = chat;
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
    public void setHeartDistinceTime(long distinceTime) {
        // Only values strictly above 30000 ms are accepted; for example 20000 is ignored and 45000
        // replaces the interval.
        if (distinceTime > DEFAULT_HEART_TIME) {
            this.mHeartDistinceTime = distinceTime;
        }
    }

    @Override
    public void destory() {
        mServiceHandler.sendEmptyMessage(HEART_MESSAGE_DISCONNECT_LOOPER);
    }

    private final class ServiceHandler extends Handler {

        public ServiceHandler(Looper mainLooper) {
            super(mainLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HEART_MESSAGE_NOW:
                    onHeartTimeNow();
                    break;
                case HEART_MESSAGE_STOP:
                    removeMessages(HEART_MESSAGE_NOW);
                    break;
                case HEART_MESSAGE_START:
                    // Clearing every queued message first means repeated start calls do not leave
                    // several overlapping check cycles.
                    removeCallbacksAndMessages(null);
                    onHeartTimeNow();
                    break;
                case HEART_MESSAGE_DISCONNECT_LOOPER:
                    // After the quit, pending and later posted messages are not handled, so this
                    // instance cannot be restarted.
                    mServiceLooper.quit();
                    break;
                default:
            }
        }
    }


}
