/*
 * Extends the support nested scroll view only to pass each scroll offset change to one optional
 * listener, after the base class has handled the scroll.
 */
package com.melrinia.kyhome.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * The scrolling root of HomePullToZoomNestedLayout: a NestedScrollView that reports each scroll
 * change to its listener.
 */
public class HomeNestedLayout extends NestedScrollView {
    private OnScrollChangeListener mOnScrollChangeListener;

    public HomeNestedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        // Only one listener is kept: a later call replaces it, and null stops the reports.
        mOnScrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The base call runs first, so the view's own scrolling is done before the listener is
        // told.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangeListener != null) {
            mOnScrollChangeListener.onScrollChange(l, t, oldl, oldt);
        }
    }

    public interface OnScrollChangeListener {
        void onScrollChange(int l, int t, int oldl, int oldt);
    }
}
