/*
 * Converts between px, dp and sp and reads screen sizes. It also turns an Activity's window
 * grayscale. Density, font scale and screen size are read once from the first Context passed, then
 * stored in static fields and reused by every later call. screenPxFullSize asks the Display for
 * its real size by reflection when it can.
 */
package com.dorlerio.kmf.servicegrouplibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Method;

/**
 * 屏幕尺寸与单位换算工具类
 */
public class DisplayUtils {

    /**
     * -1 means not yet read. These static values are shared by all callers and are not refreshed
     * afterwards.
     */
    static float scale = -1; // 屏幕密度, 为每英寸的像素点数
    static float fontScale = -1; // 字体比例
    static int screenPxWidth = -1;
    static int screenPxHeight = -1;

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
        if (scale == -1) {
            scale = context.getResources().getDisplayMetrics().density;
        }
        // Adding 0.5f before truncating rounds positive values to the nearest integer. For
        // example, 55px at density 2.75 is 20.0 + 0.5, which gives 20.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dipValue) {
        if (scale == -1) {
            scale = context.getResources().getDisplayMetrics().density;
        }
        // Example: 10dp at density 2.75 is 27.5 + 0.5 = 28.0, which gives 28px.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 sp
     */
    public static int px2sp(Context context, float pxValue) {
        if (fontScale == -1) {
            // scaledDensity includes the user's font size setting, so sp values follow it. It is
            // only read at the first call.
            fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        }
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 sp 的单位 转成为 px(像素)
     */
    public static int sp2px(Context context, float spValue) {
        if (fontScale == -1) {
            fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        }
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * 获取屏幕分辨率宽px(像素)
     * @return int
     */
    public static int screenPxWidth(Context context) {
        if (screenPxWidth == -1) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            screenPxWidth = dm.widthPixels;
        }
        return screenPxWidth;
    }

    /**
     * 获取屏幕分辨率高px(像素)
     * @return  int
     */
    public static int screenPxHeight(Context context) {
        if (screenPxHeight == -1) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            screenPxHeight = dm.heightPixels;
        }
        return screenPxHeight;
    }

    public static int[] screenPxFullSize(Activity context) {
        int dpiWidth = 0;
        int dpiHeight = 0;
        int sreenHeight ;
        int screenWidth ;
        int[] size = new int[2];

        Display display = context.getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);

        screenWidth = dm.widthPixels;
        sreenHeight = dm.heightPixels;

        // Starts from the metrics size, which stays the result if reflection fails or the API
        // level matches neither branch.
        size[0] = screenWidth;
        size[1] = sreenHeight;

        // On API 14 to 16 the raw size comes from getRawWidth and getRawHeight through reflection.
        // From JELLY_BEAN_MR1 it comes from getRealSize. Exceptions are swallowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN| Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)) {
            try {
                Method mRawWidth = Display.class.getMethod("getRawWidth");
                dpiWidth = (Integer) mRawWidth.invoke(display);
                size[0] = dpiWidth;
                Method mRawHeight = Display.class.getMethod("getRawHeight");
                dpiHeight = (Integer) mRawHeight.invoke(display);
                size[1] = dpiHeight;
            } catch (Exception e) {}
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                Point realSize = new Point();
                Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
                dpiWidth = realSize.x;
                dpiHeight = realSize.y;
                size[0] = dpiWidth;
                size[1] = dpiHeight;
            } catch (Exception e) {}
        }
        return size;

    }

    /**
     * Instance method. The result is the real display height minus the default display height. It
     * is 0 if the reflective call fails.
     */
    public int getVirtualBarHeigh(Context context) {
        int vh = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        try {
            @SuppressWarnings("rawtypes")
            Class c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            vh = dm.heightPixels - windowManager.getDefaultDisplay().getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vh;
    }

    /**
     * 置灰
     */
    public static void grayTreatment(Activity activity) {
        if (activity != null) {
            try {
                // 灰色代码
                Paint paint = new Paint();
                ColorMatrix colorMatrix = new ColorMatrix();
                // Saturation 0 removes all colour. Using this paint for the decor view's hardware
                // layer renders the whole window in grayscale.
                colorMatrix.setSaturation(0);
                ColorMatrixColorFilter f = new ColorMatrixColorFilter(colorMatrix);
                paint.setColorFilter(f);
                Window window = activity.getWindow();
                if (window != null) {
                    window.getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
