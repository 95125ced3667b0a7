package com.daldaza.log;

/**
 * Another name of AppLog's debug and error lines.
 */
public class LogUtil {

    public static void debug(String message) {
        AppLog.debug(message);
    }

    public static void error(String message) {
        AppLog.error(message);
    }
}
