/*
 * A TextView whose text is drawn turned about the view's centre by the angle given to setDegress;
 * the view's bounds and touch area stay unturned.
 */
package com.daldaza.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView drawn turned by some degrees about its centre (a stamp-like mark).
 */
public class RotateTextView extends TextView {

    private int degrees;

    public RotateTextView(Context context) {
        super(context);
    }

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDegress(int degrees) {
        this.degrees = degrees;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // Turning the canvas before super.onDraw turns the text, and save/restore keeps the
        // rotation from reaching anything drawn later.
        canvas.rotate(degrees, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
