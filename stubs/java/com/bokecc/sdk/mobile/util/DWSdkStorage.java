// Stand-in for the CC (bokecc) video/live SDK (not served by any registry): the key-value store
// that the app hands to the SDK (DWStorageUtil).
package com.bokecc.sdk.mobile.util;

public interface DWSdkStorage {
    void put(String key, String value);

    String get(String key);
}
