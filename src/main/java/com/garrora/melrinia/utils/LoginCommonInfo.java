/*
 * Loads the commoninfo native library on class initialisation and exposes its one native method.
 */
package com.garrora.melrinia.utils;

public class LoginCommonInfo {
    static {
        System.loadLibrary("commoninfo");
    }
    public native String getCommonInfoFromNative(String appid,String appchg,String appver,String uuid,String sysver,String device);
}
