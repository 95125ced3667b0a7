/*
 * A ViewPager that can be frozen and that sizes its height to the current page. A flag set through
 * setPaingEnabled gates both touch handling and interception, and onMeasure measures the adapter's
 * view for the current item with unlimited height, then forces the pager to exactly that height.
 */
package com.dorlerio.kmf.servicegrouplibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 控制ViewPager是否可以滑动
 */
public class MyBaseViewPager extends ViewPager {
    /**
     * True by default, so paging works until disabled.
     */
    private boolean isCanScroll = true;
    
    public MyBaseViewPager(Context context) {
        super(context);
    }
    
    public MyBaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When disabled both methods return false, so swipes are neither consumed nor intercepted
        // and child views still receive touches.
        return isCanScroll && super.onTouchEvent(ev);
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isCanScroll && super.onInterceptTouchEvent(ev);
    }
    
    public void setPaingEnabled(boolean enabled) {
        this.isCanScroll = enabled;
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The adapter must be a MyBasePagerAdapter whose list holds the page views in page order.
        // Only the current page sets the height. Without an adapter or a current page, the default
        // measuring is used.
        if (getAdapter() == null
                || getCurrentItem() >= ((MyBasePagerAdapter) getAdapter()).getList().size()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        View child = ((MyBasePagerAdapter)getAdapter()).getList().get(getCurrentItem());
        int height = 0;
        if (child != null) {
            // An UNSPECIFIED height lets the page report its natural height; a null entry leaves
            // the height at 0.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = child.getMeasuredHeight();
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
    
    /**
     * Resolves a height from a spec: EXACTLY gives the spec size, otherwise the view's measured
     * height, capped by the spec size under AT_MOST, e.g. AT_MOST 300 with a 450 view gives 300.
     */
    private int measureHeight(int measureSpec, View view) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            if(view != null) {
                result = view.getMeasuredHeight();
            }
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }
}
