package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView for pages placed inside a scrolling parent (the exam point and word pages of a pager):
 * after setMaxHeight(true) it measures to the whole height of its content instead of the height
 * its parent offers, so the parent scrolls the page; with false it measures like a plain WebView.
 */
public class WebViewMaxHeight extends WebView {
    private boolean maxHeight;

    public WebViewMaxHeight(Context context) {
        super(context);
    }

    public WebViewMaxHeight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxHeight(boolean maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
