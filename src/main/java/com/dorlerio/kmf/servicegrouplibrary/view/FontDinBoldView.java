/*
 * A TextView subclass whose shorter constructors chain to the three-argument one, which only calls
 * the superclass, so it behaves like a plain TextView.
 */
package com.dorlerio.kmf.servicegrouplibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class FontDinBoldView extends TextView {
    public FontDinBoldView(Context context) {
        this(context, null);
    }

    public FontDinBoldView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontDinBoldView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
