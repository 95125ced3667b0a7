// Stand-in for the Polyv VOD SDK (not served by any registry): the device's storage information,
// read from Android: external storage counts as available when it is mounted and writable.
package com.easefun.polyvsdk;

import android.content.Context;
import android.os.Environment;

public class PolyvDevMountInfo {
    public interface OnLoadCallback {
        void callback();
    }

    private static final PolyvDevMountInfo INSTANCE = new PolyvDevMountInfo();

    private volatile boolean sdCardAvailable;

    public static PolyvDevMountInfo getInstance() {
        return INSTANCE;
    }

    /** Reads the storage state, then calls back on the calling thread. */
    public void init(Context context, OnLoadCallback callback) {
        sdCardAvailable = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        if (callback != null) {
            callback.callback();
        }
    }

    public boolean isSDCardAvaiable() {
        return sdCardAvailable;
    }
}
