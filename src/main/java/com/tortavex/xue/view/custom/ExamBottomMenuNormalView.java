/*
 * Inflates the exam bottom bar, hands each button's click to the menu listener, and runs a
 * one-second clock on the main thread's handler. The clock counts seconds in mLeftTime.
 * setTimerType sets its direction and start value, and startTimer posts the first tick. Each tick
 * posts the next one until stopTimer runs, a countdown reaches zero or the view leaves its window.
 * The bar's colors follow the saved night mode: they are set at creation and again on each
 * changeTheme.
 */
package com.tortavex.xue.view.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.manager.SettingManager;
import com.tortavex.xue.presenter.util.TimeUtils;
import com.tortavex.xue.view.listener.OnExamBottomMenuClickListener;
import com.tortavex.xue.view.listener.OnExamTimerListener;

/**
 * The bottom menu of the exam pages: the clock, collect, answer card, error report and delete.
 * The clock counts up (INC) or down (DEC) once a second while started; each tick is reported to
 * the timer listener, and a countdown that reaches 0 stops and reports timeOver.
 */
public class ExamBottomMenuNormalView extends LinearLayout implements View.OnClickListener {

    public enum MenuType {
        NORMAL, WRONG_BOOK, COLLECT
    }

    public enum TimerType {
        INC, DEC
    }

    private TextView mTimeView;
    private TextView mCollectView;
    private TextView mAnswerCardView;
    private TextView mSendWrongView;
    private TextView mDeleteView;

    /**
     * Ticks run on the main looper, the same thread that updates the views.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * A tick that runs after stopTimer sees this as false and ends. An example is the repost that
     * follows a listener stopping the clock inside onTimer.
     */
    private boolean mRunning;
    private TimerType mTimerType = TimerType.INC;
    /**
     * Seconds spent when counting up, seconds left when counting down; never negative.
     */
    private int mLeftTime;
    private OnExamBottomMenuClickListener mMenuListener;
    private OnExamTimerListener mTimerListener;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            if (mTimerType == TimerType.INC) {
                mLeftTime++;
            } else {
                // Clamped so that a countdown never goes below 0.
                mLeftTime = Math.max(mLeftTime - 1, 0);
            }
            showTime();
            if (mTimerListener != null) {
                mTimerListener.onTimer(mLeftTime);
            }
            // For example, DEC from 3 ticks to 2, 1 and 0, and after the third second it stops and
            // calls timeOver; onTimer has already been told 0.
            if (mTimerType == TimerType.DEC && mLeftTime <= 0) {
                stopTimer();
                if (mMenuListener != null) {
                    mMenuListener.timeOver();
                }
                return;
            }
            // Each tick waits 1000 ms after the previous one ran, so handler delays add up over a
            // long exam.
            mHandler.postDelayed(this, 1000);
        }
    };

    public ExamBottomMenuNormalView(Context context) {
        super(context);
        init();
    }

    public ExamBottomMenuNormalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Attaches the layout to this view, so the findViewById calls below search inside it.
        LayoutInflater.from(getContext()).inflate(R.layout.view_exambottommenu_normal, this, true);
        mTimeView = (TextView) findViewById(R.id.tv_exambottommenu_time);
        mCollectView = (TextView) findViewById(R.id.tv_exambottommenu_collect);
        mAnswerCardView = (TextView) findViewById(R.id.tv_exambottommenu_answercard);
        mSendWrongView = (TextView) findViewById(R.id.tv_exambottommenu_sendwrong);
        mDeleteView = (TextView) findViewById(R.id.tv_exambottommenu_delete);
        mTimeView.setOnClickListener(this);
        mCollectView.setOnClickListener(this);
        mAnswerCardView.setOnClickListener(this);
        mSendWrongView.setOnClickListener(this);
        mDeleteView.setOnClickListener(this);
        // Shows the start time before the first tick.
        showTime();
        changeTheme();
    }

    /** Which buttons the menu shows: delete only in the wrong book, no clock outside NORMAL. */
    public void setType(MenuType type) {
        // The answer card shows only in NORMAL, and collect shows everywhere except the wrong
        // book; the error report button is never changed here.
        mTimeView.setVisibility(type == MenuType.NORMAL ? VISIBLE : GONE);
        mCollectView.setVisibility(type == MenuType.WRONG_BOOK ? GONE : VISIBLE);
        mAnswerCardView.setVisibility(type == MenuType.NORMAL ? VISIBLE : GONE);
        mDeleteView.setVisibility(type == MenuType.WRONG_BOOK ? VISIBLE : GONE);
    }

    /** Sets the direction of the clock and its time in seconds. */
    public void setTimerType(TimerType type, int time) {
        mTimerType = type;
        // Negative times become 0; the clock is neither started nor stopped here, so a running
        // clock goes on from the new value.
        mLeftTime = Math.max(time, 0);
        showTime();
    }

    /** Starts ticking; a second call while running does nothing. */
    public void startTimer() {
        if (mRunning) {
            return;
        }
        mRunning = true;
        // The first tick comes one second after start, so the shown time first changes then.
        mHandler.postDelayed(mTick, 1000);
    }

    public void stopTimer() {
        mRunning = false;
        mHandler.removeCallbacks(mTick);
    }

    /** The clock's time in seconds: spent (INC) or left (DEC). */
    public int getLeftTime() {
        return mLeftTime;
    }

    public void setcollectstate(boolean collected) {
        // The icon goes above the label; setCompoundDrawables needs bounds, so they are taken from
        // the icon's minimum size.
        Drawable icon = ContextCompat.getDrawable(getContext(),
                collected ? R.drawable.exam_everydaytest_collected : R.drawable.exam_everydaytest_collect);
        if (icon != null) {
            icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        }
        mCollectView.setCompoundDrawables(null, icon, null, null);
    }

    /** Restyles the menu for the saved day or night mode. */
    public void changeTheme() {
        boolean night = SettingManager.getInstance().isNightModel();
        setBackgroundColor(ContextCompat.getColor(getContext(), night ? R.color.black_191a1e : R.color.white));
        int text = ContextCompat.getColor(getContext(), night ? R.color.gray_999999 : R.color.gray_333333);
        mTimeView.setTextColor(text);
        mCollectView.setTextColor(text);
        mAnswerCardView.setTextColor(text);
        mSendWrongView.setTextColor(text);
        mDeleteView.setTextColor(text);
    }

    public void setOnExamBottomMenuClickListener(OnExamBottomMenuClickListener listener) {
        mMenuListener = listener;
    }

    public void setOnExamTimerListener(OnExamTimerListener listener) {
        mTimerListener = listener;
    }

    private void showTime() {
        mTimeView.setText(TimeUtils.formatDuring(mLeftTime));
    }

    @Override
    public void onClick(View v) {
        // Without a listener, clicks are ignored.
        if (mMenuListener == null) {
            return;
        }
        if (v == mTimeView) {
            mMenuListener.clickTime();
        } else if (v == mCollectView) {
            mMenuListener.clickCollect();
        } else if (v == mAnswerCardView) {
            mMenuListener.clickAnswerCard();
        } else if (v == mSendWrongView) {
            mMenuListener.clickSendWrong();
        } else if (v == mDeleteView) {
            mMenuListener.clickDelete();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending tick so the handler stops updating a view that is no longer in a
        // window.
        stopTimer();
        super.onDetachedFromWindow();
    }
}
