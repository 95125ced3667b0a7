// Stand-in for the XES RTC SDK (not served by any registry; proprietary): the SDK's log, handed on to android.util.Log.
package cc.dot.rtc.logger;

import android.util.Log;

public class Logger {

    private static final String TAG = "XESRTC";

    private Logger() {
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
