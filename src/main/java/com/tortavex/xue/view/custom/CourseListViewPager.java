/*
 * Makes the pager as tall as the page that its CourseListPagerAdapter reports as current, so the
 * pager height follows whichever page is shown.
 */
package com.tortavex.xue.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tortavex.xue.view.adapter.CourseListPagerAdapter;
import com.daldaza.widget.viewpager.NoPageScrollViewPager;

public class CourseListViewPager extends NoPageScrollViewPager {
    public CourseListViewPager(Context context) {
        super(context);
    }

    public CourseListViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The adapter must be a CourseListPagerAdapter because of this cast.
        View view = ((CourseListPagerAdapter) getAdapter()).getNowCurrentView();
        int height = 0;
        if (null != view) {
            // The page is measured with the pager's width and an unspecified height, so it reports
            // its full content height.
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = view.getMeasuredHeight();
        }
        // With no current page the height stays 0, giving an exact 0-pixel pager.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
