package com.daldaza.util;

import android.content.Context;

/**
 * Network state and dp conversion of the older screens.
 */
public class NetworkChecker {

    public boolean isNetworkAvailable(Context context) {
        return Utility.isNetworkAvailable(context);
    }

    public int convertDpToPx(float dp, Context context) {
        return Utility.dp2px(dp, context);
    }
}
