package com.daldaza.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView inside a scrolling page: it lays out all its rows at their full height and leaves
 * the scrolling to the page.
 */
public class NestedLogRecyclerView extends RecyclerView {

    public NestedLogRecyclerView(Context context) {
        super(context);
        setNestedScrollingEnabled(false);
    }

    public NestedLogRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(false);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
