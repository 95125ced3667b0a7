/*
 * Logs through android.util.Log under one fixed tag, but only while the static DEBUG flag is true.
 * Most message methods first pass the text through buildMessage, which reads the current stack and
 * prefixes the class and method that called the public logging method. showStack dumps the current
 * thread's frames through e, and getExceptionMessaage turns an exception into text without logging
 * it.
 */
package com.melrinia.kywidgetlib;

import android.util.Log;

public class Logger {
    /**
     * Defaults to false, so every logging method stays silent until some caller sets it to true;
     * it is a plain static field with no synchronization.
     */
    public static boolean DEBUG;

    protected static final String TAG = "MelriniaBang";

    public static void v(String msg) {
        if (DEBUG) {
            Log.v(TAG, buildMessage(msg));
        }
    }

    public static void v(String msg, Throwable tr) {
        if (DEBUG) {
            Log.v(TAG, buildMessage(msg), tr);
        }
    }

    public static void d(String msg) {
        if (DEBUG) {
            Log.d(TAG, buildMessage(msg));
        }
    }

    public static void d(String msg, Throwable tr) {
        if (DEBUG) {
            Log.d(TAG, buildMessage(msg), tr);
        }
    }

    public static void i(String msg) {
        if (DEBUG) {
            Log.i(TAG, buildMessage(msg));
        }
    }

    public static void i(String msg, Throwable tr) {
        if (DEBUG) {
            Log.i(TAG, buildMessage(msg), tr);
        }
    }

    public static void e(String msg) {
        if (DEBUG) {
            Log.e(TAG, buildMessage(msg));
        }
    }

    public static void w(String msg) {
        if (DEBUG) {
            Log.w(TAG, buildMessage(msg));
        }
    }

    public static void w(String msg, Throwable tr) {
        if (DEBUG) {
            Log.w(TAG, buildMessage(msg), tr);
        }
    }

    /**
     * Unlike the other methods, this passes an empty message and skips buildMessage, so no caller
     * prefix is added.
     */
    public static void w(Throwable tr) {
        if (DEBUG) {
            Log.w(TAG, "", tr);
        }
    }

    public static void e(String msg, Throwable tr) {
        if (DEBUG) {
            Log.e(TAG, buildMessage(msg), tr);
        }
    }

    public static void showStack() {
        if (!DEBUG) {
            return;
        }

        // Each frame becomes one "class : method" line, in the array's order from the innermost
        // frame outward.
        StackTraceElement[] stackTraceElements =
            Thread.currentThread().getStackTrace();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < stackTraceElements.length; i++) {
            sb.append(stackTraceElements[i].getClassName()
                + " : " + stackTraceElements[i].getMethodName());
            sb.append("\n");
        }
        // Goes through e, so buildMessage sees showStack as the frame two levels up and prefixes
        // "Logger.showStack(): " rather than the name of showStack's caller.
        e(sb.toString());
    }

    protected static String buildMessage(String msg) {
        // Index 2 works only at a fixed call depth: frame 0 is buildMessage and frame 1 is the
        // public wrapper. For example, Foo.bar calling Logger.d("x") yields "Foo.bar(): x\n".
        // Calling buildMessage through any extra layer would shift which frame is reported.
        StackTraceElement caller = new Throwable().fillInStackTrace().getStackTrace()[2];

        return caller.getClassName() + "." + caller.getMethodName() + "(): " + msg + "\n";
    }


    /**
     * Returns "" for null. Otherwise it returns the message followed by one line per stack frame;
     * a null message is appended as the text "null" by StringBuilder.
     */
    public static String getExceptionMessaage(Exception e) {
        if (e == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        sb.append(e.getMessage());

        if (e.getStackTrace() != null) {
            for (StackTraceElement element : e.getStackTrace()) {
                sb.append("\n");
                sb.append(element.toString());
            }
        }

        return sb.toString();
    }
}
