package com.garrora.melrinia.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The kind of the connected network, as ConnectivityManager numbers it (1 Wi-Fi, 0 mobile, ...),
 * or -1 when there is none: the pages read their caches at -1 and download large files only at 1.
 */
public class NetworkUtils {

    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        return info.getType();
    }

    public static int getNetworkState(Context context) {
        return getNetworkType(context);
    }
}
