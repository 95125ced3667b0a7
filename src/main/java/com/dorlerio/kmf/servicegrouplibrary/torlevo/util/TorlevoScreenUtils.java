/*
 * Reads the current orientation from the context's resource configuration; both checks are false
 * when the orientation is undefined.
 */
package com.dorlerio.kmf.servicegrouplibrary.torlevo.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * The screen orientation of the player screens.
 */
public class TorlevoScreenUtils {

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Not the negation of isLandscape.
     */
    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
