/*
 * Abstract lookups by resource id for drawables, strings, dimensions and colors; AndroidDisplay
 * resolves them through a Context.
 */
package com.tortavex.xue.view;

import android.graphics.drawable.Drawable;

/**
 * 描述:UI显示的接口
 *
 */
public abstract class BaseDisplay {

    public abstract Drawable getDrawable(int resId);

    public abstract String getString(int resId);

    public abstract Float getDimen(int resId);

    public abstract int getColor(int resId);

}
