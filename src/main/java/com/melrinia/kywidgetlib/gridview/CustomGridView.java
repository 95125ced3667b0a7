/*
 * Makes a GridView as tall as all its rows instead of scrolling, once setHaveScrollbar(false) is
 * set, so the grid can sit inside a scrolling parent.
 */
package com.melrinia.kywidgetlib.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that, with setHaveScrollbar(false), is as high as all its rows, for grids inside a
 * scrolling parent.
 */
public class CustomGridView extends GridView {
    /**
     * True keeps plain GridView measuring; the setter does not request a layout, so a change
     * applies at the next measure pass.
     */
    private boolean haveScrollbar = true;

    public CustomGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomGridView(Context context) {
        super(context);
    }

    public void setHaveScrollbar(boolean haveScrollbar) {
        this.haveScrollbar = haveScrollbar;
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!haveScrollbar) {
            // AT_MOST with a huge size lets every row be measured; the shift keeps the size within
            // the 30 bits a MeasureSpec holds.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
