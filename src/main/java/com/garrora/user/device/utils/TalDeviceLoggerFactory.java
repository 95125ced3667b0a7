package com.garrora.user.device.utils;

import android.util.Log;

/**
 * Loggers of the device SDK, writing to android.util.Log under their tag.
 */
public class TalDeviceLoggerFactory {

    public static Logger getLogger(String tag) {
        return new Logger(tag);
    }

    public static class Logger {
        private final String tag;

        Logger(String tag) {
            this.tag = tag;
        }

        public void i(String msg) {
            Log.i(tag, msg == null ? "" : msg);
        }
    }
}
