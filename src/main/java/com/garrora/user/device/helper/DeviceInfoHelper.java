/*
 * Gives device facts through one lazily built, process-wide instance: the model from Build, the
 * Android id from secure settings, and the persistent id kept by TalDeviceSdk.
 */
package com.garrora.user.device.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.garrora.user.device.openapi.TalDeviceSdk;

/**
 * Device facts of the device SDK: model, Android id and the SDK's own device id.
 */
public class DeviceInfoHelper {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile DeviceInfoHelper instance;

    private final Context context;

    private DeviceInfoHelper(Context context) {
        // Keeps the application context, so the static instance holds no activity; the first
        // caller's context is the one kept, and later ones are ignored.
        this.context = context.getApplicationContext();
    }

    public static DeviceInfoHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceInfoHelper.class) {
                if (instance == null) {
                    instance = new DeviceInfoHelper(context);
                }
            }
        }
        return instance;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getTalDeviceId() {
        // Empty until TalDeviceSdk.initialize has run.
        return TalDeviceSdk.getInstance().getDeviceId();
    }

    @SuppressLint("HardwareIds")
    public String getAndroidId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
