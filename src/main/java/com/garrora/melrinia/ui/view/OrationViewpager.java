/*
 * A ViewPager that claims touch gestures from its parent at the start of each event, keeps the
 * claim for horizontal drags and releases it for clearly vertical ones, so an enclosing vertical
 * scroller can still scroll.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * @ClassName: OrationViewpager
 */
public class OrationViewpager extends ViewPager {

    private GestureDetector gestureDetector;
    public OrationViewpager(Context context) {
        super(context);
        gestureDetector = new GestureDetector(new ScrollGestureListener());
        setFadingEdgeLength(0);
    }

    public OrationViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(new ScrollGestureListener());
        setFadingEdgeLength(0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each event first blocks parent interception, so the parent can't take the gesture before
        // the detector judges its direction.
        getParent().requestDisallowInterceptTouchEvent(true);
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener{
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Horizontal or diagonal moves keep the claim. A vertical-dominant step of more than
            // 10 px releases it; for example, distanceX 3 with distanceY 12 releases the claim,
            // while distanceY 8 leaves it unchanged.
            if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }else if(Math.abs(distanceY)>10)
                getParent().requestDisallowInterceptTouchEvent(false);
            return false ;
        }
    }
}
