package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The rounded image view that the old screens and their layouts name in this package: the
 * RoundedImageView library's view (oval, corner radius and border set in code or XML).
 */
public class RoundedImageView extends com.makeramen.roundedimageview.RoundedImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
