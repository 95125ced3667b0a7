/*
 * Reports the Android release version through a single eagerly created instance shared by every
 * caller.
 */
package com.garrora.user.device.helper;

import android.content.Context;
import android.os.Build;

/**
 * System facts of the device SDK.
 */
public class SysInfoHelper {

    private static final SysInfoHelper INSTANCE = new SysInfoHelper();

    public static SysInfoHelper getInstance(Context context) {
        return INSTANCE;
    }

    public String getSysVersion() {
        return Build.VERSION.RELEASE;
    }
}
