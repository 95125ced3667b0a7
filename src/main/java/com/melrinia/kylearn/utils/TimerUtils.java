/*
 * Sends one empty message to a Handler from a java.util.Timer background thread, first after delay
 * milliseconds and then once per second. startTimer creates the timer and task when they are
 * missing, and stopTimer cancels both and drops them, so a start after a stop begins fresh.
 * Exceptions from either method are reported through BugtagsUtils and are not thrown to the
 * caller.
 */
package com.melrinia.kylearn.utils;

import android.os.Handler;

import com.daldaza.BugtagsUtils;

import java.util.Timer;
import java.util.TimerTask;

public class TimerUtils {
    private Timer mTimer;
    private TimerTask mTimerTask;
    private Handler handler;
    private boolean hasStarted = false;
    /**
     * Only the first firing waits this long; the repeat period is fixed at 1000 ms.
     */
    private int delay=1000;
    public TimerUtils(Handler handler) {
        this.handler=handler;
    }

    public TimerUtils(Handler handler,int delay) {
        this.handler=handler;
        this.delay=delay;
    }

    public void startTimer(final int MessageFlag) {
        try {
            if(mTimer==null){
                mTimer = new Timer();
            }
            hasStarted = true;
            if(mTimerTask==null){
                mTimerTask = new TimerTask() {
                   @Override
                    public void run() {
                        handler.sendEmptyMessage(MessageFlag);
                    }
                };
            }
            if (mTimer != null) {
                // Calling startTimer twice without stopTimer schedules the same TimerTask again.
                // That throws IllegalStateException, which is caught and reported, and the running
                // schedule is left as it was.
                mTimer.schedule(mTimerTask, delay, 1000);
            }
        }catch (Exception e){
            BugtagsUtils.sendException(e);
        }
    }

    public void stopTimer() {
        try {
            if (mTimer != null) {
                // A cancelled Timer cannot be reused, so it is set to null and startTimer builds a
                // new one.
                mTimer.cancel();
                mTimer = null;
            }
            if (mTimerTask != null) {
                mTimerTask.cancel();
                mTimerTask=null;
            }
            hasStarted = false;
        }catch (Exception e){
            BugtagsUtils.sendException(e);
        }
    }

    public Boolean gethasStarted() {
        return hasStarted;
    }
}
