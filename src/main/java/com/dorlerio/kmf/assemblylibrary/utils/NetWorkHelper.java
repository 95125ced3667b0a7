/*
 * Reports whether an active network exists and is connected. A null context, a missing service or
 * no active network all count as not connected, and isNetworkAvailable makes the same check.
 */
package com.dorlerio.kmf.assemblylibrary.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device has a connected network.
 */
public class NetWorkHelper {

    public static boolean isConnect(Context context) {
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isConnect(context);
    }
}
