/*
 * An ImageSpan for rich text that stretches a line's ascent and descent to the image's height and
 * draws the image vertically centered in the line. The image can be raised by half of an extra
 * line spacing; getSize reports the width and line metrics, and draw positions the picture.
 */
package com.tortavex.xue.view.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

/**
 * richtext 使用的
 */
public class CenteredImageSpan extends ImageSpan {
    /**
     * Extra line spacing in pixels, half of which raises the image. It stays 0 for the
     * constructors that take a vertical alignment.
     */
    private float mLinespace;
    private Context mContext;
    public CenteredImageSpan(Context context, final int drawableRes,float linespace) {
        super(context, drawableRes);
        mContext=context;
        mLinespace=linespace;
    }

    public CenteredImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
        mContext=context;

    }

    public CenteredImageSpan(Context context, Bitmap b, int verticalAlignment) {
        super(context, b, verticalAlignment);
        mContext=context;

    }

    public CenteredImageSpan(Context context, Bitmap b,float linespace) {
        super(context, b);
        mContext=context;
        mLinespace=linespace;
    }


    /**
     * Splits the image height around a point a quarter of the font height above the baseline. With
     * a 40-pixel image and a 32-pixel font, centerY is 20 and pY is 8, giving an ascent of -28 and
     * a descent of 12. The width returned is the right edge of the bounds.
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {

        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;

            int centerY = drHeight / 2;
            int pY = fontHeight / 4;

            int halfY = centerY - pY;

            fm.ascent = -(centerY + pY);
            fm.top = fm.ascent;

            fm.bottom = halfY;
            fm.descent = halfY;
        }
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        int transY = 0;
        // Centers the image between top and bottom: top 100, bottom 160 and a 40-pixel drawable
        // give 110. The cast applies before dividing, so a spacing of 7.8 becomes 7/2 = 3 and the
        // image is drawn at 107.
        transY = ((bottom - top) - b.getBounds().bottom) / 2 + top;
        canvas.translate(x, transY - (int)mLinespace/2);
        b.draw(canvas);
        canvas.restore();
    }

    private Drawable getCachedDrawable() {
        WeakReference<Drawable> wr = mDrawableRef;
        Drawable d = null;
        if (wr != null)
            d = wr.get();
        if (d == null) {
            d = getDrawable();
            mDrawableRef = new WeakReference<Drawable>(d);
        }
        return d;
    }

    private WeakReference<Drawable> mDrawableRef;
}
