/*
 * A RecyclerView that records the screen coordinates of the most recent ACTION_UP before the
 * normal dispatch, so callers can ask where the last touch on the list ended.
 */
package com.melrinia.kymcenter.ui.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 英语期刊recycler view
 */
public class EnglishPeriodicalRecyclerView extends RecyclerView {


    private Point mLastUpPoint;

    public EnglishPeriodicalRecyclerView(Context context) {
        super(context);

        init();
    }

    public EnglishPeriodicalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public EnglishPeriodicalRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    private void init() {
        mLastUpPoint = new Point();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Raw coordinates are screen-relative and cut to int; the point stays (0, 0) until the
            // first up event.
            mLastUpPoint.x = (int) ev.getRawX();
            mLastUpPoint.y = (int) ev.getRawY();
        }

        return super.dispatchTouchEvent(ev);
    }

    public Point getLastUpPoint() {
        // Returns a new Point, so callers cannot change the stored coordinates.
        return new Point(mLastUpPoint.x, mLastUpPoint.y);
    }

}
