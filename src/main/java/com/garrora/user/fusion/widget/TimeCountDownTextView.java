package com.garrora.user.fusion.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A "get code" text button: a click starts a count-down of the set duration (seconds) in which the
 * button shows the seconds left and takes no clicks; then its text comes back.
 */
public class TimeCountDownTextView extends AppCompatTextView {

    private int durationSeconds = 60;
    private CountDownTimer timer;
    private CharSequence idleText;

    public TimeCountDownTextView(Context context) {
        super(context);
    }

    public TimeCountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTimeDuration(int seconds) {
        durationSeconds = seconds;
    }

    @Override
    public boolean performClick() {
        if (timer != null) {
            return false;
        }
        boolean handled = super.performClick();
        idleText = getText();
        setEnabled(false);
        timer = new CountDownTimer(durationSeconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                timer = null;
                setText(idleText);
                setEnabled(true);
            }
        }.start();
        return handled;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer = null;
            setText(idleText);
            setEnabled(true);
        }
    }
}
