/*
 * Static entry point for GeTui push SDK initialization, taking a Context.
 */
package com.garrora.melrinia.utils;

import android.content.Context;

public class GeTuiUtil {

    /** 初始化个推服务 */
    public static void initGeTuiSdk(Context mContext){
    }
}
