// Stand-in for the CC (bokecc) video/live SDK (not served by any registry): the live SDK's
// start-up; it keeps the application context (ApplicationData.globalContext) and starts no service.
package com.bokecc.sdk.mobile.live;

import android.content.Context;

import com.bokecc.common.application.ApplicationData;

public class DWLiveEngine {
    public static void init(Context application, boolean debug) {
        ApplicationData.globalContext = application.getApplicationContext() != null
                ? application.getApplicationContext() : application;
    }
}
