package com.daldaza.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A pager that the user cannot swipe unless setPagingEnabled(true); tabs or code change its page.
 */
public class NoPageScrollViewPager extends CustomViewPager {

    public NoPageScrollViewPager(Context context) {
        super(context);
        setPagingEnabled(false);
    }

    public NoPageScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPagingEnabled(false);
    }

    /**
     * Without swiping, a jump to a far page is shown at once.
     */
    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, isPagingEnabled());
    }
}
