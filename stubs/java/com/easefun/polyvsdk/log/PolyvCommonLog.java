// Stand-in for the Polyv VOD SDK (not served by any registry): the SDK's logger, handed on to
// android.util.Log.
package com.easefun.polyvsdk.log;

import android.util.Log;

public class PolyvCommonLog {
    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
