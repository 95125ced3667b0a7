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
            // While monitoring is off, screen events are dropped. USER_PRESENT arrives once the
            // user unlocks the device.
            if (KYApplication.getInstance().isScreenMonitorEnabled()) {
                if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                    KYApplication.getInstance().onScreenOff();
                } else if (Intent.ACTION_USER_PRESENT.equals(intent
                        .getAction())) {
                    KYApplication.getInstance().onUserPresent();
                }
            }
        }
    }
}
