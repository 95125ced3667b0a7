/*
 * Lets a flag turn off the user's swiping while page changes from code keep working. With paging
 * off, touch events are neither intercepted nor handled, so they go to the pages and the parent.
 * With paging on, the standard ViewPager handling runs, and an IllegalArgumentException thrown
 * from it is turned into an unhandled event.
 */
package com.daldaza.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be turned off (setPagingEnabled(false)); pages still change from
 * code.
 */
public class CustomViewPager extends ViewPager {

    private boolean pagingEnabled = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!pagingEnabled) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            // a pointer index lost between events (multi-touch) is ignored
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pagingEnabled) {
            return false;
        }
        try {
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            // As on interception, the failed event is reported as not handled.
            return false;
        }
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    public boolean isPagingEnabled() {
        return pagingEnabled;
    }
}
