package com.daldaza.log;

/**
 * Another name of AppLog's debug and info lines.
 */
public class Logger {

    public static void d(String message) {
        AppLog.debug(message);
    }

    public static void debug(String message) {
        AppLog.debug(message);
    }

    public static void log(String message) {
        AppLog.debug(message);
    }

    public static void info(String message) {
        AppLog.info(message);
    }
}
