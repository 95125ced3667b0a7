package com.ixlatra.pushsdk.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Device facts sent with the bind and vendor requests.
 */
public class DeviceInfo {
    private static String sSn;

    public static void init(Context context) {
        if (sSn == null && context != null) {
            sSn = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getOSver() {
        return Build.VERSION.RELEASE;
    }

    /** The device id (ANDROID_ID), once init has run. */
    public static String getSn() {
        return sSn;
    }
}
