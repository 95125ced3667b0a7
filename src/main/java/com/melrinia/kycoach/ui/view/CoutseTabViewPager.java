package com.melrinia.kycoach.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The course table's pager. setScrollble(false) makes it ignore swipes (the date strip, which
 * only follows the day pager); pages still change through setCurrentItem.
 */
public class CoutseTabViewPager extends ViewPager {

    private boolean mScrollble = true;

    public CoutseTabViewPager(Context context) {
        super(context);
    }

    public CoutseTabViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollble(boolean scrollble) {
        mScrollble = scrollble;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mScrollble && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mScrollble && super.onTouchEvent(ev);
    }
}
