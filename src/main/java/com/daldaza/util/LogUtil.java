package com.daldaza.util;

import com.daldaza.log.AppLog;

/**
 * Debug lines of the older screens, written through AppLog; any value is logged as its text.
 */
public class LogUtil {

    public static void log(Object message) {
        AppLog.debug(String.valueOf(message));
    }

    public static void debug(Object message) {
        AppLog.debug(String.valueOf(message));
    }

    public static void print(Object message) {
        AppLog.debug(String.valueOf(message));
    }

    public static void logInfo(Object message) {
        AppLog.info(String.valueOf(message));
    }
}
