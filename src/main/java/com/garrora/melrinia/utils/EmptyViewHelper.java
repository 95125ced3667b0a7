/*
 * Derives a layout height from the display width, scaled by the ratio of two UrlConfig sizes.
 */
package com.garrora.melrinia.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.garrora.melrinia.UrlConfig;

/**
 * 按屏幕宽度计算版面尺寸
 */
public class EmptyViewHelper {

    /**
     * 轮播图高度：屏幕宽度按 thumbSizeLarge : imageWidthSmall 的比例
     */
    public static int getBannerHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Multiplying before dividing keeps integer precision, and the result is truncated toward
        // zero.
        return (dm.widthPixels * UrlConfig.thumbSizeLarge) / UrlConfig.imageWidthSmall;
    }
}
