// Stand-in for the CC (bokecc) video/live SDK (not served by any registry): the SDK's global
// context, set by DWLiveEngine.init.
package com.bokecc.common.application;

import android.content.Context;

public class ApplicationData {
    /** The application context handed to DWLiveEngine.init; null before that. */
    public static Context globalContext;
}
