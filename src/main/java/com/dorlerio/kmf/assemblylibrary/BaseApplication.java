/*
 * Holds process-wide static state: a gray-treatment flag that starts false, and an application
 * Context that getAppContext returns as null until setAppContext is called.
 */
package com.dorlerio.kmf.assemblylibrary;

import android.annotation.SuppressLint;
import android.content.Context;

public class BaseApplication {
    public static  boolean GRAY_TREATMENT=false;
    @SuppressLint("StaticFieldLeak")
    public static  Context mContext;

    public static Context getAppContext() {
        return mContext;
    }

    public static void setAppContext(Context context) {
        mContext = context;
    }
}
