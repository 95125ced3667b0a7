/*
 * Records the touch-down point, then on the first move past the touch slop picks one mode (seek,
 * volume or brightness) and keeps it until the finger lifts or the gesture is cancelled.
 * onInterceptTouchEvent lets children see taps and takes the gesture only once startMode has
 * chosen a mode. onTouchEvent covers gestures that no child consumed. Volume and brightness are
 * applied on every move, each measured from the value saved when the mode started. A seek is sent
 * to the listener only once, on ACTION_UP.
 */
package com.tortavex.xue.view.custom;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.RelativeLayout;

/**
 * The root of a video page that turns drags into player control: a horizontal drag seeks (a drag
 * across the whole width moves by the whole duration), a vertical drag changes the volume on the
 * right half and the window brightness on the left half. Nothing happens while the listener says
 * control is not enabled; seeking also needs isCanSlidePosition.
 */
public class VideoSlideControlView extends RelativeLayout {

    public interface VideoControlListener {
        long getDuration();

        long getNowPosition();

        boolean isControlEnable();

        boolean isCanSlidePosition();

        void setVideoPosition(long position);
    }

    /**
     * mMode holds one of these. NONE means no direction has been decided yet for the current
     * gesture.
     */
    private static final int NONE = 0;
    private static final int SEEK = 1;
    private static final int VOLUME = 2;
    private static final int BRIGHTNESS = 3;

    private VideoControlListener mListener;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private int mMode = NONE;
    /**
     * These three hold the values captured when a mode starts, so each move is applied relative to
     * the start of the drag rather than added up step by step.
     */
    private long mStartPosition;
    private int mStartVolume;
    private float mStartBrightness;

    public VideoSlideControlView(Context context) {
        this(context, null);
    }

    public VideoSlideControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setVideoControlListener(VideoControlListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mListener == null || !mListener.isControlEnable()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mMode = NONE;
                // Returning false on DOWN keeps the gesture with the children until a drag is
                // recognised.
                return false;
            case MotionEvent.ACTION_MOVE:
                return startMode(ev);
            default:
                return false;
        }
    }

    private boolean startMode(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        // The drag counts as horizontal only when it passes the slop and dx is larger than dy. If
        // seeking is not allowed, the method returns at once without trying the vertical branch,
        // so the mode stays NONE and the next move tries again.
        if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
            if (!mListener.isCanSlidePosition() || mListener.getDuration() <= 0) {
                return false;
            }
            mMode = SEEK;
            mStartPosition = mListener.getNowPosition();
            return true;
        }
        if (Math.abs(dy) > mTouchSlop) {
            // The left or right side is chosen by where the finger first touched down, not by
            // where it is now.
            if (mDownX > getWidth() / 2f) {
                mMode = VOLUME;
                mStartVolume = audio().getStreamVolume(AudioManager.STREAM_MUSIC);
            } else if (getContext() instanceof Activity) {
                mMode = BRIGHTNESS;
                float b = ((Activity) getContext()).getWindow().getAttributes().screenBrightness;
                // A negative screenBrightness means the window follows the system setting, so the
                // drag starts from 0.5.
                mStartBrightness = b < 0 ? 0.5f : b;
            } else {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mListener == null || !mListener.isControlEnable()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mMode = NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mMode == NONE) {
                    startMode(ev);
                } else if (mMode == VOLUME) {
                    AudioManager am = audio();
                    int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    // Dragging up over the full height adds the full range. For example, with
                    // height 800, a maximum of 15 and a 400 px drag up, round(0.5 × 15) = 8 steps
                    // are added before the result is clamped to 0..max.
                    int volume = mStartVolume + Math.round((mDownY - ev.getY()) / Math.max(getHeight(), 1) * max);
                    am.setStreamVolume(AudioManager.STREAM_MUSIC, Math.max(0, Math.min(max, volume)), 0);
                } else if (mMode == BRIGHTNESS) {
                    Activity activity = (Activity) getContext();
                    WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                    float b = mStartBrightness + (mDownY - ev.getY()) / Math.max(getHeight(), 1);
                    // The lower bound is 0.01 rather than 0, so dragging all the way down never
                    // sets the window brightness to zero.
                    lp.screenBrightness = Math.max(0.01f, Math.min(1f, b));
                    activity.getWindow().setAttributes(lp);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mMode == SEEK) {
                    long duration = mListener.getDuration();
                    // For example, with width 1000, a duration of 600000 ms and a 250 px drag to
                    // the right, the position moves 150000 ms past the start, and the result is
                    // clamped to 0..duration.
                    long position = mStartPosition + (long) ((ev.getX() - mDownX) / Math.max(getWidth(), 1) * duration);
                    mListener.setVideoPosition(Math.max(0, Math.min(duration, position)));
                }
                mMode = NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mMode = NONE;
                return true;
            default:
                return true;
        }
    }

    private AudioManager audio() {
        return (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
    }
}
