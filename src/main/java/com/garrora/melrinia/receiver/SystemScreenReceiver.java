/*
 * Turns screen broadcasts into app lifecycle calls on the KYApplication singleton while the app is
 * in the foreground: screen-off reports background and unlock reports foreground, each with an
 * empty string.
 */
package com.garrora.melrinia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daldaza.util.Utility;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.garrora.melrinia.KYApplication;

/**
 * 监听屏幕开关广播
 */
public class SystemScreenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);

        if(context == null || intent == null) {
            return;
        }

        // This early return means an app already in the background never gets a transition from
        // these broadcasts.
        if(!Utility.isAppOnForeground(context)) {
            return;
        }

        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            //关闭屏幕
            KYApplication.getInstance().OnAppInBackground("");
        } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
            //解锁到主界面
            KYApplication.getInstance().OnAppInForeground("");
        }
    }
}
