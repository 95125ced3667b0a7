package com.daldaza.cache;

import android.os.Build;

/**
 * A class with utility functions for keeping backward (and forward) compat
 * working.
 */
public class ApiCompat {
    /**
     * True on API level 11 and above.
     */
    public static boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
