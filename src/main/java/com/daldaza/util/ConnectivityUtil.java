package com.daldaza.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Network state, dp conversion and sampled picture decoding of the older screens.
 */
public class ConnectivityUtil {

    public boolean isNetworkAvailable(Context context) {
        return Utility.isNetworkAvailable(context);
    }

    public int dipToPx(float dip, Context context) {
        return Utility.dp2px(dip, context);
    }

    /**
     * Decodes the picture at this path at the largest power-of-two reduction that still covers the
     * width and height; null when it cannot be read.
     */
    public static Bitmap decodeBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (width > 0 && height > 0 && options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
