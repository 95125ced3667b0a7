/*
 * Schedules reconnects for an IChatConn. Error, success and destroy reports are queued as messages
 * to a background HandlerThread, so the retry counter and pending retries are only touched on that
 * thread. Each error raises the count and either reconnects at once or posts a delayed retry whose
 * wait grows with the count. A success clears pending retries and resets the count. setChat must
 * run before the first error, because retries call the stored connection.
 */
package com.melrinia.kyim.im.conn;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

/*
 * 连接状态变化监听
 */
public class ChatConnMagImpl implements IChatConnMag {
    private static final int CHAT_CONNECT_ERROR = 10;
    private static final int CHAT_CONNECT_SUCCESS = 20;
    private static final int CHAT_CONNECT_STOP_TRY = 30;
    private static final int CHAT_CONNECT_DESTORY = 40;
    private IChatConn mChat;
    private Handler mServiceHandler;
    private Looper mServiceLooper;
    /**
     * Counts errors since the last reset and is read and written only on the handler thread.
     */
    private long mErrorCount = 0;

    public ChatConnMagImpl() {
        super();
        HandlerThread thread = new HandlerThread("ChatConnMagImpl Service Thread",
                Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        mServiceLooper = thread.getLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper);
    }

    /**
     * This one shared instance is posted with a delay for the later retries, so clearDeamon's
     * removal of all callbacks also cancels it.
     */
    private Runnable mConnectTryRunnable = new Runnable() {
        @Override
        public void run() {
            reConnectChat();
        }
    };

    @Override
    public void setChat(IChatConn chat) {
        if (null == chat){
            return;
        }
        this.mChat = chat;
    }

    @Override
    public void receiveConnectError() {
        mServiceHandler.sendEmptyMessage(CHAT_CONNECT_ERROR);
    }

    @Override
    public void openConnectSuccess() {
        mServiceHandler.sendEmptyMessage(CHAT_CONNECT_SUCCESS);
    }

    @Override
    public void stopConnectTry() {
        mServiceHandler.sendEmptyMessage(CHAT_CONNECT_SUCCESS);
    }

    @Override
    public void destory() {
        mServiceHandler.sendEmptyMessage(CHAT_CONNECT_DESTORY);
    }

    /**
     * Drops every queued message and posted retry on this handler, not just retries, then restarts
     * the backoff from zero.
     */
    private void clearDeamon() {
        mServiceHandler.removeCallbacksAndMessages(null);
        mErrorCount = 0;
    }

    /**
     * 前3次立即重连，3～13每次重连10秒，13～23每次重连30秒，23～33每次重连1分钟，33之后每次重连3分钟
     */
    private void handleConnectError() {
        // Worked example: counts 1 to 3 reconnect at once, the 4th error waits 10 s, the 14th
        // waits 30 s, the 24th waits 60 s, and the 34th and later wait 3 minutes.
        mErrorCount = mErrorCount + 1;
        if (mErrorCount <= 3){
            reConnectChat();
        }else if(mErrorCount <= 13){
            mServiceHandler.postDelayed(mConnectTryRunnable, 1000 * 10);
        }else if (mErrorCount <= 23){
            mServiceHandler.postDelayed(mConnectTryRunnable, 1000 * 30);
        }else if (mErrorCount <= 33){
            mServiceHandler.postDelayed(mConnectTryRunnable, 1000 * 60);// 1分钟
        }else {
            mServiceHandler.postDelayed(mConnectTryRunnable, 1000 * 60 * 3);// 3分钟
        }
    }

    /**
     * 给开启链接
     */
    private void reConnectChat() {
        mChat.openConnectToServer();
    }

    private final class ServiceHandler extends Handler {

        ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case CHAT_CONNECT_ERROR:
                    handleConnectError();
                    break;
                case CHAT_CONNECT_SUCCESS:
                    clearDeamon();
                    break;
                case CHAT_CONNECT_STOP_TRY:
                    clearDeamon();
                    break;
                case CHAT_CONNECT_DESTORY:
                    // quit discards queued messages, and later sends to this handler are dropped.
                    mServiceLooper.quit();
                default:
                    break;
            }
        }
    }
}
