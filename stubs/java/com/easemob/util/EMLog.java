// Stand-in for Easemob 2.x (not served by any registry; the Easemob chat service cannot be had here): logging, to android.util.Log.
package com.easemob.util;

import android.util.Log;

public final class EMLog {

    private EMLog() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
