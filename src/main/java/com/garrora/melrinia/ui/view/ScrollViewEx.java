/*
 * Keeps a ScrollView's scroll position across relayout and reports scroll changes. It saves the
 * scroll offsets during measurement, lets the framework lay out the children, then scrolls back to
 * the saved offsets. Every scroll change is also passed on to one optional listener.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScrollViewEx extends ScrollView{
	float lastScrollY = 0;
    float lastScrollX = 0;

    private OnScrollChangedListener listener;

    public ScrollViewEx(Context context) {
        super(context);
    }

    public ScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The offsets are read before super.onMeasure, so they reflect the position from before
        // this measure and layout pass.
        lastScrollY = this.getScrollY();
        lastScrollX = this.getScrollX();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int scrollX = (int)lastScrollX;
        int scrollY = (int)lastScrollY;
        super.onLayout(changed, l, t, r, b);
        // super.onLayout may move the scroll position, so scrolling back afterwards restores the
        // offsets saved in onMeasure; ScrollView clamps them to the new content range.
        scrollTo(scrollX, scrollY);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener is optional, and a null listener skips the callback.
        if(this.listener != null) {
            listener.onScrollChanged2(l, t, oldl, oldt);
        }
    }

    public void setOnScrollChangeListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    public interface OnScrollChangedListener {
        public void onScrollChanged2(int l, int t, int oldl, int oldt);
    }

}
