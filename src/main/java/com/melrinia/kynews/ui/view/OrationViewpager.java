/*
 * A ViewPager that keeps horizontal drags for itself and lets its parent take over once a drag
 * turns clearly vertical.
 */
package com.melrinia.kynews.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class OrationViewpager extends ViewPager {
    private GestureDetector mGestureDetector;

    public OrationViewpager(Context context) {
        super(context);
        mGestureDetector = new GestureDetector(new YScrollDetector());
        setFadingEdgeLength(0);
    }

    public OrationViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(new YScrollDetector());
        setFadingEdgeLength(0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event first claims the gesture, and onScroll may then release it. The parent sees
        // that choice on the next event, since it decides interception before passing the event
        // down.
        getParent().requestDisallowInterceptTouchEvent(true);
        mGestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Horizontal wins ties: distanceX 8 with distanceY 8 keeps the pager, while distanceX
            // 3 with distanceY 15 exceeds 10 and frees the parent.
            if(Math.abs(distanceX) >= Math.abs(distanceY)) {
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }else if (Math.abs(distanceY) > 10){
                getParent().requestDisallowInterceptTouchEvent(false);
            }

            return false;
        }
    }
}
