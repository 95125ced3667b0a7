/*
 * A ViewPager that adds nothing to the base class; its two constructors serve creation from code
 * and inflation from XML.
 */
package com.dorlerio.kmf.servicegrouplibrary.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the tab-and-pager view.
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
