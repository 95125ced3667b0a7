package com.garrora.user.fusion.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A link in text: drawn in the given colour without underline; a tap goes to the listener.
 */
public class TalAccClickSpan extends ClickableSpan {

    private final int color;
    private final View.OnClickListener listener;

    public TalAccClickSpan(int color, View.OnClickListener listener) {
        this.color = color;
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}
