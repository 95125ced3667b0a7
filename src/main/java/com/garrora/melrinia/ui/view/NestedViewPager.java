package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Pager that keeps horizontal drags away from its parent, except when the drag runs past the first
 * or last page.
 */
public class NestedViewPager extends HomeTabViewPager {
    private GestureDetector gestureDetector;

    public NestedViewPager(Context context) {
        super(context);
        gestureDetector = new GestureDetector(getContext(), new ScrollGestureListener());
        setFadingEdgeLength(0);
    }

    public NestedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(getContext(), new ScrollGestureListener());
        setFadingEdgeLength(0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Re-claimed on every event, before the detector runs, so a release granted at an edge
        // lasts only until the next event.
        getParent().requestDisallowInterceptTouchEvent(true);
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            boolean requestDisallow = true;
            try {
                // at the first or last page let the parent take over the scroll
                if ((distanceX > 0 && getCurrentItem() == getAdapter().getCount() - 1) ||
                        (distanceX < 0 && getCurrentItem() == 0)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    requestDisallow = false;
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            } catch (Exception e) {

            }
            return requestDisallow;

        }

    }
}
