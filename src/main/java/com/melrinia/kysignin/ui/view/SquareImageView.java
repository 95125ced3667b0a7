/*
 * An ImageView that forces its height to equal its measured width.
 */
package com.melrinia.kysignin.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 正方形ImageView: its height always follows its measured width.
 */
public class SquareImageView extends ImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after super so the width overrides any height from the spec or drawable; a width of
        // 240 gives 240×240.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
