/*
 * Schedules reconnect attempts for a ConnectionApi on its own background HandlerThread, backing
 * off as failures accumulate. scheduleReconnect posts a RECONNECT message that counts one attempt
 * and either connects at once or posts a delayed retry runnable; cancel and pause post a message
 * that empties the queue and resets the count. Because every action goes through the same handler,
 * a reset is applied in order with pending attempts. setConnection must run before the first
 * attempt.
 */
package com.garrora.melrinia.business.chat.connection;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

public class ReconnectManager implements ReconnectController {
    private static final int RECONNECT = 10;
    private static final int CANCEL_RECONNECT = 20;
    private static final int PAUSE_RECONNECT = 30;
    private static final int QUIT_RECONNECT = 40;

    /**
     * Attempts since the last reset, changed only on the handler thread.
     */
    private long retryCount = 0;
    private ConnectionApi connection;
    private Handler handler;
    private Looper looper;
    /**
     * One shared instance, so removeCallbacksAndMessages(null) in resetRetryState also removes any
     * delayed retry still waiting.
     */
    private Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            connectNow();
        }
    };

    public ReconnectManager() {
        HandlerThread thread = new HandlerThread("ChatConnMagImpl Service Thread", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        looper = thread.getLooper();
        handler = new ReconnectHandler(looper);
    }

    @Override
    public void setConnection(ConnectionApi connection) {
        if (connection != null) {
            this.connection = connection;
        }
    }

    @Override
    public void scheduleReconnect() {
        handler.sendEmptyMessage(RECONNECT);
    }

    @Override
    public void pauseReconnect() {
        // Posts the same message as cancelReconnect, so pause and cancel both clear queued retries
        // and reset the count.
        handler.sendEmptyMessage(CANCEL_RECONNECT);
    }

    @Override
    public void cancelReconnect() {
        handler.sendEmptyMessage(CANCEL_RECONNECT);
    }

    private void resetRetryState() {
        handler.removeCallbacksAndMessages(null);
        retryCount = 0;
    }

    // retry at once for the first attempts, then back off step by step
    private void attemptReconnect() {
        // Backoff by count: attempts 1 to 3 connect at once, 4 to 13 wait 10 s, 14 to 23 wait 30
        // s, 24 to 33 wait 60 s, 34 onward wait 3 minutes; for example the 5th attempt is posted
        // 10 000 ms later.
        retryCount++;
        if (retryCount <= 3) {
            connectNow();
        } else if (retryCount <= 3 + 10) {
            handler.postDelayed(retryRunnable, 10 * 1000);
        } else if (retryCount <= 3 + 10 + 10) {
            handler.postDelayed(retryRunnable, 30 * 1000);
        } else if (retryCount <= 3 + 10 + 10 + 10) {
            handler.postDelayed(retryRunnable, 60 * 1000);
        } else {
            handler.postDelayed(retryRunnable, 3 * 60 * 1000);
        }
    }

    private void connectNow() {
        // Only asks the connection to connect; if that fails, ChatManager posts another
        // scheduleReconnect, which advances retryCount and picks the next delay.
        connection.connect();
    }

    private final class ReconnectHandler extends Handler {

        ReconnectHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RECONNECT:
                    attemptReconnect();
                    break;
                case CANCEL_RECONNECT:
                    resetRetryState();
                    break;
                case PAUSE_RECONNECT:
                    resetRetryState();
                    break;
                case QUIT_RECONNECT:
                    // Quits the looper, ending the reconnect thread; later posts are not
                    // processed.
                    looper.quit();
                    break;
                default:
                    break;
            }
        }

    }


}
