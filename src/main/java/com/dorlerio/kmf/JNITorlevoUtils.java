/*
 * Exposes three native string getters from the native-torlevo library, which is loaded when the
 * class initializes.
 */
package com.dorlerio.kmf;

public class JNITorlevoUtils {
    static {
        System.loadLibrary(("native-torlevo"));
    }

    public native String getAesCipherMode();
    public native String getAesDefalutkey();
    public native String getAesKey();
}
