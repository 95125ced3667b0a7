/*
 * Sets a view group's over-scroll mode only on API level 10 and above.
 */
package com.garrora.melrinia.utils;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ViewGroup;

/**
 * 关闭Android 的阴影效果
 */
public class OverScrollUtils {
    @TargetApi(10)
    public static void setOverScrollMode(ViewGroup parentView, int mode) {
        if (getSdkVersion() > 9) {
            parentView.setOverScrollMode(mode);
        }
    }

    /**
     * 获取SDK启动版本号
     */
    public static int getSdkVersion() {
        int version = 0;
        try {
            String verStr = Build.VERSION.SDK;
            // The legacy SDK string is parsed; a non-numeric value leaves 0, which makes
            // setOverScrollMode do nothing.
            version = Integer.valueOf(verStr);
        } catch (NumberFormatException e) {
            // Do nothing
        }

        return version;
    }
}
