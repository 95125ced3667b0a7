package com.garrora.user.fusion.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Drawables of the SDK's pages.
 */
public class TalAccImageUtil {

    /**
     * A button background of one colour with rounded corners (radius in px).
     */
    public static Drawable getButtonDrawable(int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
