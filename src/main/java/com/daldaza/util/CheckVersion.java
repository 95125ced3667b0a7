/*
 * Looks up the running package's PackageInfo and returns its version name or code. When the lookup
 * throws, it falls back to an empty name and code 0.
 */
package com.daldaza.util;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * The installed app's version name and code.
 */
public class CheckVersion {

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Flags 0 asks for the basic package info only.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
