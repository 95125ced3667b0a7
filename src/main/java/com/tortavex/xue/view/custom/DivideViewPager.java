package com.tortavex.xue.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the exam pages. A page holding its own pager (the sub-questions) keeps the
 * horizontal drags, so the sub-questions are swiped before the outer page moves.
 */
public class DivideViewPager extends ViewPager {

    public DivideViewPager(Context context) {
        super(context);
    }

    public DivideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v != this && v instanceof ViewPager) {
            return v.canScrollHorizontally(-dx);
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}
