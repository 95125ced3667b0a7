/*
 * Classifies the active network: 0 when there is no context, no service, no active network or no
 * connection; 1 for Wi-Fi; 2 for any other connected type, such as mobile.
 */
package com.ixlatra.pushsdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state: 0 none, 1 Wi-Fi, 2 any other connected network.
 */
public class NetworkUtils {

    public static int getNetworkState(Context context) {
        if (context == null) {
            return 0;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }
}
