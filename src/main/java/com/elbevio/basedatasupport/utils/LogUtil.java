package com.elbevio.basedatasupport.utils;

import android.util.Log;

import com.elbevio.basedatasupport.base.BaseSupport;

/**
 * Log output of the data support library; it writes only in debug mode (BaseSupport.init).
 */
public class LogUtil {

    public static void i(String tag, String message) {
        if (BaseSupport.getInstance().isDebug()) {
            Log.i(tag, message == null ? "" : message);
        }
    }
}
