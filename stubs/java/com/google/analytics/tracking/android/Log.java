// Stand-in for Google Analytics v3's Log (the library is served by no registry): writes to the Android log under the tag GAV3.
package com.google.analytics.tracking.android;

public class Log {

    private static final String TAG = "GAV3";

    public static void i(String msg) {
        android.util.Log.i(TAG, msg);
    }
}
