package com.daldaza.util;

import android.content.Context;

/**
 * Network state checks of the older screens.
 */
public class DensityUtil {

    public boolean isNetworkConnected(Context context) {
        return Utility.isNetworkAvailable(context);
    }

    public boolean isNetworkAvailable(Context context) {
        return Utility.isNetworkAvailable(context);
    }
}
