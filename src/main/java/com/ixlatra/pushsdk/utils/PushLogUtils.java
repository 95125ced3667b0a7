package com.ixlatra.pushsdk.utils;

import android.util.Log;

import org.apache.log4j.Logger;

/**
 * The SDK's log: silent until turnOnLog(true); then to logcat, and to the log4j file once
 * ConfigureLog4J has set one up.
 */
public class PushLogUtils {
    private static volatile boolean sLogOn = false;

    public static void turnOnLog(boolean on) {
        sLogOn = on;
    }

    public static void i(String tag, String msg) {
        if (!sLogOn) {
            return;
        }
        Log.i(tag, msg);
        if (ConfigureLog4J.getLogConfigurator() != null) {
            Logger.getLogger(tag).info(msg);
        }
    }

    public static void e(String tag, String msg) {
        if (!sLogOn) {
            return;
        }
        Log.e(tag, msg);
        if (ConfigureLog4J.getLogConfigurator() != null) {
            Logger.getLogger(tag).error(msg);
        }
    }
}
