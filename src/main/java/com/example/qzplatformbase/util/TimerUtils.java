/*
 * Drives a repeating java.util.Timer that posts an empty message with a caller-chosen code to the
 * Handler it was built with. The first message comes after delay milliseconds, default 1000, and
 * later ones come every 1000 ms. startTimer creates the timer and task only when they are missing,
 * and stopTimer cancels both and clears them. Exceptions from either call are reported through
 * BugtagsUtils.sendException and not rethrown.
 */
package com.example.qzplatformbase.util;

import android.os.Handler;

import com.daldaza.BugtagsUtils;

import java.util.Timer;
import java.util.TimerTask;

public class TimerUtils {
    private Timer mTimer;
    private TimerTask mTimerTask;
    private Handler handler;
    private boolean hasStarted = false;
    private int delay = 1000;

    public TimerUtils(Handler timehandler) {
        this.handler = timehandler;
    }

    public TimerUtils(Handler timehandler, int delay) {
        this.handler = timehandler;
        this.delay = delay;
    }

    public void startTimer(final int MessageFlag) {
        try {
            if (mTimer == null) {
                mTimer = new Timer();
            }
            hasStarted = true;

            if (mTimerTask == null) {
                // The task is kept across calls, so a second start without a stop reuses it, and
                // Timer then throws IllegalStateException for an already scheduled task, which the
                // catch below reports.
                mTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // This runs on the Timer's background thread, and the Handler delivers the
                        // message on its own looper thread.
                        handler.sendEmptyMessage(MessageFlag);
                    }
                };
            }

            if(mTimer != null ) {
                // Only the first firing uses delay, since the period is fixed at 1000 ms; with
                // delay 3000, messages arrive at about 3 s, 4 s, 5 s and so on.
                mTimer.schedule(mTimerTask, delay, 1000L);
            }

        }catch (Exception e){
            BugtagsUtils.sendException(e);
        }
    }

    public void stopTimer() {
        try {
            if (mTimer != null) {
                mTimer.cancel();
                // A cancelled Timer cannot schedule again, so it is cleared here and startTimer
                // builds a new one.
                mTimer = null;
            }

            if (mTimerTask != null) {
                mTimerTask.cancel();
                mTimerTask = null;
            }
            hasStarted = false;
        }catch (Exception e){
            BugtagsUtils.sendException(e);
        }
    }

    public Boolean gethasStarted(){
        return this.hasStarted;
    }
}
