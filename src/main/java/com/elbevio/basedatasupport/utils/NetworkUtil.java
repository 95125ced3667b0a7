/*
 * Reports whether the device is on Wi-Fi and, for mobile data, which generation the network is,
 * both read from the active connection. activeInfo is the shared first step: it returns null for a
 * null context, a missing service, no active network, or a network that is not yet connected. Both
 * public methods treat that null as a negative answer: false for isWifi, or NETWORK_CLASS_UNKNOWN
 * for getNetworkClass.
 */
package com.elbevio.basedatasupport.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The kind of network the device is on, read from ConnectivityManager.
 */
public class NetworkUtil {

    /**
     * These are the return codes of getNetworkClass; 0 also covers Wi-Fi, no connection at all,
     * and any subtype the switch does not list.
     */
    public static final int NETWORK_CLASS_UNKNOWN = 0;
    public static final int NETWORK_CLASS_2_G = 1;
    public static final int NETWORK_CLASS_3_G = 2;
    public static final int NETWORK_CLASS_4_G = 3;
    public static final int NETWORK_CLASS_5_G = 4;

    private static NetworkInfo activeInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that is present but not yet connected counts as none, so neither Wi-Fi nor
        // mobile is reported while it is connecting.
        return info != null && info.isConnected() ? info : null;
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * The generation of the mobile network in use (NETWORK_CLASS_*); NETWORK_CLASS_UNKNOWN when
     * there is no mobile connection.
     */
    public static int getNetworkClass(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NETWORK_CLASS_UNKNOWN;
        }
        // The subtype is a TelephonyManager network type; for example, LTE gives NETWORK_CLASS_4_G
        // and HSPA gives NETWORK_CLASS_3_G, and IWLAN is grouped with LTE.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NETWORK_CLASS_2_G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NETWORK_CLASS_3_G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return NETWORK_CLASS_4_G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NETWORK_CLASS_5_G;
            default:
                return NETWORK_CLASS_UNKNOWN;
        }
    }
}
