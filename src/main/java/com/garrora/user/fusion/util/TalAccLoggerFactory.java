package com.garrora.user.fusion.util;

import android.util.Log;

/**
 * Loggers of the account SDK, writing to android.util.Log under their tag ("TalFusion" when the
 * tag is empty).
 */
public class TalAccLoggerFactory {

    public static Logger getLogger(String tag) {
        return new Logger(tag == null || tag.isEmpty() ? "TalFusion" : tag);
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
