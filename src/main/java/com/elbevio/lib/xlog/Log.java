/*
 * Sends d, i, w and e through one write method, which turns a null message into an empty string.
 * It reads the writer once into a local, so a concurrent setLogImp cannot swap the writer between
 * the null check and the call.
 */
package com.elbevio.lib.xlog;

/**
 * Logging front of the xlog library: messages go to the writer set with {@link #setLogImp}, or to
 * android.util.Log while none is set.
 */
public class Log {

    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;

    /**
     * A log writer, such as {@link Xlog}.
     */
    public interface LogImp {
        void log(int level, String tag, String msg);

        void appenderFlush(boolean isSync);
    }

    /**
     * Volatile, so a writer set on one thread is seen by logging threads without locking.
     */
    private static volatile LogImp logImp;

    public static void setLogImp(LogImp imp) {
        logImp = imp;
    }

    public static LogImp getImpl() {
        return logImp;
    }

    public static void appenderFlush(boolean isSync) {
        LogImp imp = logImp;
        if (imp != null) {
            imp.appenderFlush(isSync);
        }
    }

    public static void d(String tag, String msg) {
        write(LEVEL_DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        write(LEVEL_INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        write(LEVEL_WARNING, tag, msg);
    }

    public static void e(String tag, String msg) {
        write(LEVEL_ERROR, tag, msg);
    }

    private static void write(int level, String tag, String msg) {
        LogImp imp = logImp;
        if (msg == null) {
            msg = "";
        }
        if (imp != null) {
            imp.log(level, tag, msg);
        } else {
            // Android's DEBUG priority is 3, so adding 3 minus LEVEL_DEBUG shifts these levels
            // onto Android's: LEVEL_INFO (2) becomes 4 (INFO), and LEVEL_ERROR (4) becomes 6
            // (ERROR).
            android.util.Log.println(level + android.util.Log.DEBUG - LEVEL_DEBUG, tag, msg);
        }
    }
}
