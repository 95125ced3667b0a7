// Stand-in for Google Analytics v2/v3 (not served by any registry): the app-wide tracker. One shared instance; nothing is queued or sent.
package com.google.analytics.tracking.android;

import android.content.Context;

public class EasyTracker extends Tracker {

    private static EasyTracker instance;

    private EasyTracker() {
    }

    public static synchronized EasyTracker getInstance(Context context) {
        if (instance == null) {
            instance = new EasyTracker();
        }
        return instance;
    }

    public void dispatchLocalHits() {
    }
}
