// Stand-in for the CC (bokecc) video/live SDK (not served by any registry): the SDK's log helper,
// handed on to android.util.Log.
package com.bokecc.common.utils;

import android.util.Log;

public class Tools {
    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
