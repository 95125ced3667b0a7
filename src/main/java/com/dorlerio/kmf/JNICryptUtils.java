/*
 * Exposes three native string getters from the nativecrypt library, which is loaded at class
 * initialization.
 */
package com.dorlerio.kmf;

public class JNICryptUtils {
    static {
        System.loadLibrary(("nativecrypt"));
    }

    public native String getAesCipherMode();
    public native String getAesDefalutkey();
    public native String getAesKey();
}
