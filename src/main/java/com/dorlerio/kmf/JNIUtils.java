/*
 * Exposes three native string getters from the nativelibqz library, which is loaded at class
 * initialization.
 */
package com.dorlerio.kmf;

public class JNIUtils {
    static {
        System.loadLibrary(("nativelibqz"));
    }

    public native String getAesCipherMode();
    public native String getAesDefalutkey();
    public native String getAesKey();

}
