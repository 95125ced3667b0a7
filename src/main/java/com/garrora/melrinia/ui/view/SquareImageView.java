/*
 * An ImageView whose height is forced to its measured width, which reports each measured size to
 * an optional listener and keeps the latest one for getImageSize.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 正方形ImageView
 */
public class SquareImageView extends ImageView {
    private Point imageSize = new Point();
    public SizeMeasuredListener sizeListener;

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Lets ImageView measure first, then copies the width into the height.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth()); // measured size
        // The listener runs before imageSize is updated, so getImageSize inside the callback still
        // returns the previous pass's size.
        if (sizeListener != null)
            sizeListener.onSizeMeasured(getMeasuredWidth(), getMeasuredHeight());
        imageSize.x = getMeasuredWidth();
        imageSize.y = getMeasuredHeight();
    }

    /**
     * Returns the same Point on every call, overwritten on each measure pass.
     */
    public Point getImageSize() {
        return imageSize;
    }

    public interface SizeMeasuredListener {
        void onSizeMeasured(int width, int height);
    }

}
