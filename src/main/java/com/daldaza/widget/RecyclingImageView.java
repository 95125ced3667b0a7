/*
 * An ImageView that tells RecyclingBitmapDrawable instances when they start and stop being
 * displayed. Every drawable change, including clearing on detach, goes through setImageDrawable.
 */
package com.daldaza.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.daldaza.cache.RecyclingBitmapDrawable;

public class RecyclingImageView extends ImageView {

    public RecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclingImageView(Context context) {
        super(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the drawable on detach marks the last shown drawable as no longer displayed.
        setImageDrawable(null);
        super.onDetachedFromWindow();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        final Drawable previousDrawable = getDrawable();
        super.setImageDrawable(drawable);
        markDrawableDisplayed(drawable, true);
        markDrawableDisplayed(previousDrawable, false);
    }

    /**
     * Recurses into LayerDrawable layers so nested recycling drawables are marked too; other
     * drawable types and null are ignored.
     */
    private static void markDrawableDisplayed(Drawable drawable, boolean isDisplayed) {
        if (drawable instanceof RecyclingBitmapDrawable) {
            ((RecyclingBitmapDrawable) drawable).setIsDisplayed(isDisplayed);
        } else if (drawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) drawable;
            for (int i = 0, z = layerDrawable.getNumberOfLayers(); i < z; i++) {
                markDrawableDisplayed(layerDrawable.getDrawable(i), isDisplayed);
            }
        }
    }
}
