package com.melrinia.kywidgetlib.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An ImageSpan (icons in titles and chat text) centred on the line of text around it.
 */
public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    /**
     * The line is as high as the image, with the image's centre a quarter of the text height above
     * the baseline; e.g. image 40 px, text 20 px: ascent -25, descent 15.
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect rect = getDrawable().getBounds();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int textHeight = pfm.bottom - pfm.top;
            int half = (rect.bottom - rect.top) / 2;
            int quarter = textHeight / 4;
            fm.ascent = -(half + quarter);
            fm.top = fm.ascent;
            fm.bottom = half - quarter;
            fm.descent = fm.bottom;
        }
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        canvas.translate(x, top + ((bottom - top) - drawable.getBounds().bottom) / 2);
        drawable.draw(canvas);
        canvas.restore();
    }
}
