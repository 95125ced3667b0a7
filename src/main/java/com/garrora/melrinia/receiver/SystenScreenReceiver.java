package com.garrora.melrinia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garrora.melrinia.KYApplication;

/**
 * 系统锁屏状态监听
 */
public class SystenScreenReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        if (context != null && intent != null) {
            // While the app is in the background, screen events are dropped. USER_PRESENT arrives once the
            // user unlocks the device.
            if (KYApplication.getInstance().getIsAppInForeGround()) {
                if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                    KYApplication.getInstance().OnAppInBackground("");
                } else if (Intent.ACTION_USER_PRESENT.equals(intent
                        .getAction())) {
                    KYApplication.getInstance().OnAppInForeground("");
                }
            }
        }
    }
}
