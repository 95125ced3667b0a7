package com.garrora.melrinia;

import android.content.Context;

/**
 * The manifest's KYApplication as a device starts it (named by src/test/resources/robolectric.properties):
 * a device's package manager gives the application its process name (the package name, as the manifest names
 * no other), which Robolectric leaves unset from SDK 28 on. WorkManager compares it with the running process
 * to find its default process, and only there runs the work that the app's start enqueues.
 */
public class DeviceKYApplication extends KYApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        if (getApplicationInfo().processName == null) {
            getApplicationInfo().processName = getPackageName();
        }
    }
}
