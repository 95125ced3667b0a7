// Stand-in for the CC (bokecc) video/live SDK (not served by any registry): holds the app's
// DWSdkStorage.
package com.bokecc.sdk.mobile.util;

public class DWStorageUtil {
    private static DWSdkStorage storage;

    public static void setDWSdkStorage(DWSdkStorage dwSdkStorage) {
        storage = dwSdkStorage;
    }
}
