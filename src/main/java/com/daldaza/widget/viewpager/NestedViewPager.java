/*
 * Keeps a pager inside a scrolling parent from losing horizontal drags. Every touch first asks the
 * parent not to intercept, then a gesture detector checks each scroll step. A drag toward a page
 * beyond the first or last, or any drag with no adapter, lets the parent intercept again so it can
 * take over the gesture.
 */
package com.daldaza.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A pager inside another scrolling view: it keeps horizontal drags for itself, except a drag past
 * its first or last page, which goes to the parent.
 */
public class NestedViewPager extends ViewPager {
    private GestureDetector gestureDetector;

    public NestedViewPager(Context context) {
        super(context);
        init();
    }

    public NestedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is positive when the finger moves left, toward the next page, so a
                // left drag on the last page or a right drag on the first counts as an edge.
                boolean atEdge = getAdapter() == null
                        || (distanceX > 0 && getCurrentItem() == getAdapter().getCount() - 1)
                        || (distanceX < 0 && getCurrentItem() == 0);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(!atEdge);
                }
                return !atEdge;
            }
        });
        setFadingEdgeLength(0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The blanket request comes before the detector runs, so the detector's edge decision for
        // this event is the one that stands.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
