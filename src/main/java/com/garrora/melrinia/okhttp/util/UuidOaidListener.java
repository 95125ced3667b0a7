/*
 * Callback through which GenerateUUID delivers the hashed device identifier once it is known.
 */
package com.garrora.melrinia.okhttp.util;

public interface UuidOaidListener {
    void onReceiveUuid(String uuid);
}
