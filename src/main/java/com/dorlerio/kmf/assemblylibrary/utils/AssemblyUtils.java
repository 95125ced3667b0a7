/*
 * Small helpers over a Context: converting dp to pixels, reading the screen height, and
 * package-manager lookups.
 */
package com.dorlerio.kmf.assemblylibrary.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Sizes and app facts for the kmf and qz screens.
 */
public class AssemblyUtils {

    public static int dp2px(Context context, float dp) {
        // Adds 0.5 before truncating in order to round; 10dp at density 2.75 is 27.5, which gives
        // 28px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
