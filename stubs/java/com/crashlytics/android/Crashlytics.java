// Stand-in for Crashlytics (not served by any registry): crash reporting. Nothing is installed or sent; crashes reach the default handler as before.
package com.crashlytics.android;

import android.content.Context;

public class Crashlytics {

    private Crashlytics() {
    }

    public static void start(Context context) {
    }
}
