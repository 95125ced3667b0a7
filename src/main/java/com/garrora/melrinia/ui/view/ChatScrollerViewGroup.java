/*
 * Lays its visible children out in one horizontal row instead of stacking them, and animates its
 * own scroll offset through a Scroller.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

public class ChatScrollerViewGroup extends FrameLayout {

    private static String TAG = "ScrollerViewGroup";

    private int scrollState = 0;

    private Scroller scroller = null;
    private int childCount = 0;
    private Context context ;
    private int contentWidth = 0;

    public ChatScrollerViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context ;
        initScroller();
    }
    public ChatScrollerViewGroup(Context context) {
        super(context);
        this.context = context;
        initScroller();
    }

    /**
     * Each frame moves to the Scroller's current position and asks for another redraw, so the
     * animation keeps running until computeScrollOffset returns false.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }
    
    private void initScroller() {
        scroller = new Scroller(context);
    }

    /**
     * Each non-GONE child gets its measured width and the group's full height, and is placed right
     * after the previous one. Widths 100, GONE and 50 give lefts 0 and 100 and a contentWidth of
     * 150.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        childCount = getChildCount();
        int width = 0;
        View child = null;
        for (int i = 0; i < childCount; i++) {
            child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                width = child.getMeasuredWidth();
                child.layout(left, 0, left + width, getHeight());
                left += width;
            }
        }
        contentWidth = left;
    }
}
