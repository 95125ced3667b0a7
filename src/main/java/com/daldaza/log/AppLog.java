/*
 * Static logcat helpers that print only while the package-private debugEnabled flag is true,
 * prefixing each message with the calling class and method. recordError ignores the flag and
 * passes the message to LogManager's crash log.
 */
package com.daldaza.log;

import android.util.Log;

public class AppLog {

    static boolean debugEnabled = false;

    public static void debug(String message) {
        if (debugEnabled) {
            Log.d("", buildCallerMessage(message));
        }
    }

    public static void info(String message) {
        if (debugEnabled) {
            Log.i("", buildCallerMessage(message));
        }
    }

    public static void error(String message) {
        if (debugEnabled) {
            Log.e("", buildCallerMessage(message));
        }
    }

    /**
     * @return The stack trace two levels up, formatted as follows:
     * "classname.methodName(): message"
     */
    protected static String buildCallerMessage(String message) {
        StackTraceElement[] ste = new Throwable().fillInStackTrace()
                .getStackTrace();
        // Frame 0 is this method and frame 1 is debug, info or error, so frame 2 is their caller;
        // any other call path names the wrong frame.
        StackTraceElement caller = ste[2];
        return caller.getClassName() + "." + caller.getMethodName() + "(): "
                + message + "\n";
    }


    public static void recordError(String message) {
        LogManager.getmInstance().logCrash(message);
    }
}
