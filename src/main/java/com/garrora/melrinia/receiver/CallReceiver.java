/*
 * Declares a broadcast receiver whose onReceive does nothing with the broadcasts it gets.
 */
package com.garrora.melrinia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 电话状态监测
 */
public class CallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
