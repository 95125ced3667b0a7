/*
 * Schedules reconnection attempts after connection failures on its own background thread. Each
 * error report raises a failure count and either reopens at once or posts a delayed retry. A
 * success or stop request resets the count and drops every pending retry. Retries go through the
 * IChatConn passed to setChat, and their outcome returns through ChatManager as another error or a
 * success.
 */
package com.melrinia.kychat.bunisess.conn;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

/**
 * 连接失败后的重连管理
 */

public class ChatConnMagImpl implements IChatConnMag {
    private Handler mServiceHandler;
    private Looper mServiceLooper;
    private static final int CHAT_CONNECT_ERROR = 10;
    private static final int CHAT_CONNECT_SUCCESS = 20;
    private static final int CHAT_CONNECT_STOP_TRY = 30;
    private static final int CHAT_CONNECT_DESTORY = 40;

    private IChatConn mChat;

    /**
     * Only read and written on the handler thread, so it needs no lock.
     */
    private long mErrorCount = 0;

    public ChatConnMagImpl() {
        HandlerThread thread = new HandlerThread("ChatConnMagImpl Service Thread",
                Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        mServiceLooper = thread.getLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper);
    }

    /**
     * Must be called with a non-null connection before the first error is handled, because
     * reConnectChat uses mChat without a check.
     */
    @Override
    public void setChat(IChatConn iChat) {
        if (iChat == null) {
            return;
        }
        this.mChat = iChat;
    }

    @Override
    public void receiveConnectError() {
        mServiceHandler.sendEmptyMessage(CHAT_CONNECT_ERROR);
    }

    @Override
    public void openConnectSuccess() {
        mServiceHandler.sendEmptyMessage(CHAT_CONNECT_SUCCESS);

    }

    /**
     * Takes the same path as a success: the count resets and pending retries are cancelled.
     */
    @Override
    public void stopConnectTry() {
        mServiceHandler.sendEmptyMessage(CHAT_CONNECT_SUCCESS);
    }

    /**
     * quit stops the looper at once and discards queued messages and delayed retries.
     */
    @Override
    public void destory() {
        mServiceHandler.sendEmptyMessage(CHAT_CONNECT_DESTORY);
    }

    /**
     * Passing null removes every pending message and runnable on this handler, including a delayed
     * mConnectTryRunnable.
     */
    private void clearDeamon() {
        mServiceHandler.removeCallbacksAndMessages(null);
        mErrorCount = 0;
    }

    // 失败次数越多，重连间隔越长
    private void handleConnectError() {
        // Failures 1 to 3 reconnect at once, 4 to 13 wait 10 s, 14 to 23 wait 30 s, 24 to 33 wait
        // 60 s, and later ones wait 180 s. For example, the 15th error waits 30000 ms. The count
        // drops back to 0 only on success or stop.
        mErrorCount += 1;
        if (mErrorCount <= 3) {
            reConnectChat();
        } else if (mErrorCount <= 13) {
            mServiceHandler.postDelayed(mConnectTryRunnable, 10000L);
        } else if (mErrorCount <= 23) {
            mServiceHandler.postDelayed(mConnectTryRunnable, 30000L);
        } else if (mErrorCount <= 33) {
            mServiceHandler.postDelayed(mConnectTryRunnable, 60000L);
        } else {
            mServiceHandler.postDelayed(mConnectTryRunnable, 180000L);
        }
    }

    private void reConnectChat() {
        mChat.openConnectToServer();
    }

    private Runnable mConnectTryRunnable = new Runnable() {
        @Override
        public void run() {
            reConnectChat();
        }
    };

    private final class ServiceHandler extends Handler {
        ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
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
                    mServiceLooper.quit();
                    break;
            }
        }
    }
}
