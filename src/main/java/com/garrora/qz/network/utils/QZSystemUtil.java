package com.garrora.qz.network.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Device facts for the request headers and logs.
 */
public class QZSystemUtil {

    public static String getSystemVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemModel(Context context) {
        return Build.MODEL;
    }

    public static String getDeviceBrand(Context context) {
        return Build.BRAND;
    }

    /**
     * The IMEI where the app holds READ_PHONE_STATE and the system still gives it out (before
     * Android 10); otherwise "".
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        try {
            if (context != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                    && context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String id = tm == null ? null : tm.getDeviceId();
                return id == null ? "" : id;
            }
        } catch (RuntimeException ignored) {
            // no telephony, or the id refused
        }
        return "";
    }

    public static String getAppVersionName(Context context) {
        return QZCommonUtils.getAppVersionName(context);
    }
}
