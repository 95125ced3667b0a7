// Stand-in for the CC (bokecc) video/live SDK (not served by any registry): the SDK's logger,
// handed on to android.util.Log.
package com.bokecc.xlog;

public class Log {
    public static void d(String tag, String message) {
        android.util.Log.d(tag, String.valueOf(message));
    }
}
