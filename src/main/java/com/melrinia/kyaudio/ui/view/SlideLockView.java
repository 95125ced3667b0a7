/*
 * Draws a rounded track, a centred ">>>" hint and a round knob whose left edge sits at mOffset.
 * Touch events move mOffset between 0 and maxOffset() and redraw, and on release they decide
 * whether to call the listener. The knob fills a square as tall as the view, so its travel is the
 * width minus the height. Every up or cancel puts mOffset back to 0 before the listener runs.
 */
package com.melrinia.kyaudio.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Slide-to-unlock bar of the lock-screen player: a knob that the user drags along a rounded track.
 * Letting go past 90% of the track calls the listener's onOpenLockSuccess; letting go earlier
 * puts the knob back at the start.
 */
public class SlideLockView extends View {

    /**
     * Share of maxOffset() the knob must reach on release; a view 300 px wide and 48 px high gives
     * 252 px of travel and a threshold of 226.8 px.
     */
    private static final float UNLOCK_RATIO = 0.9f;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mKnobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mTrack = new RectF();
    /** Knob offset from the start of the track, in px. */
    private float mOffset;
    /**
     * Distance from the knob's left edge to the finger at ACTION_DOWN, so the knob keeps the point
     * where it was grabbed instead of jumping its edge to the finger.
     */
    private float mDownX;
    /**
     * True only from a down on the knob until the next up or cancel; moves are ignored while it is
     * false.
     */
    private boolean mDragging;
    private OnLockListener mLockListener;

    public interface OnLockListener {
        void onOpenLockSuccess();
    }

    public SlideLockView(Context context) {
        this(context, null);
    }

    public SlideLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTrackPaint.setColor(0x55FFFFFF);
        mKnobPaint.setColor(Color.WHITE);
        mTextPaint.setColor(0xCCFFFFFF);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // 14 sp turned into px through scaledDensity, so the hint follows the user's font scale.
        mTextPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setmLockListener(OnLockListener lockListener) {
        mLockListener = lockListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 48 dp in px is the wanted height; resolveSize caps it under an AT_MOST spec and replaces
        // it under an EXACTLY spec.
        int height = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private float knobSize() {
        return getHeight();
    }

    /**
     * Floored at 0 when the view is narrower than it is tall; the release check then never
     * unlocks, because it needs maxOffset() > 0.
     */
    private float maxOffset() {
        return Math.max(0, getWidth() - knobSize());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        mTrack.set(0, 0, getWidth(), h);
        canvas.drawRoundRect(mTrack, h / 2, h / 2, mTrackPaint);
        // The baseline is shifted by half of ascent plus descent, so the glyphs are centred on h /
        // 2.
        canvas.drawText(">>>", getWidth() / 2f, h / 2 - (mTextPaint.ascent() + mTextPaint.descent()) / 2, mTextPaint);
        // The radius is 4 px short of half the height, so the knob sits inside the track.
        canvas.drawCircle(mOffset + h / 2, h / 2, h / 2 - 4, mKnobPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch on the knob starts a drag.
                mDragging = event.getX() >= mOffset && event.getX() <= mOffset + knobSize();
                mDownX = event.getX() - mOffset;
                // Returning false for a touch off the knob means the view gets no later events of
                // that gesture.
                return mDragging;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    // Clamped to [0, maxOffset()]; a down at x = 30 with offset 0 gives mDownX =
                    // 30, and a move to x = 150 sets the offset to 120.
                    mOffset = Math.min(maxOffset(), Math.max(0, event.getX() - mDownX));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancel never unlocks, only a real lift does.
                boolean unlocked = mDragging && event.getActionMasked() == MotionEvent.ACTION_UP
                        && maxOffset() > 0 && mOffset >= maxOffset() * UNLOCK_RATIO;
                mDragging = false;
                // The reset comes before the listener call, so the knob is back at the start
                // whatever the listener does.
                mOffset = 0;
                invalidate();
                if (unlocked && mLockListener != null) {
                    mLockListener.onOpenLockSuccess();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
