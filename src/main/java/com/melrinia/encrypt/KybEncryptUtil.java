/*
 * Wrapper over native methods. The static block loads the kybencryptutil library once, at class
 * initialization, before any call.
 */
package com.melrinia.encrypt;

import android.content.Context;

public class KybEncryptUtil {
  static {
    System.loadLibrary("kybencryptutil");
  }

  public native String getKybEncryptInfo();

  public native String getKybEncryptInfoStr(Context context, String content, String extra);

  public native String getKybValidInfo(Context context);
}
