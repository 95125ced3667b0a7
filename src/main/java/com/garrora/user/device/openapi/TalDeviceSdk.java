package com.garrora.user.device.openapi;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.garrora.user.device.entity.TalDeviceSdkConfig;
import com.garrora.user.device.utils.TalDeviceLoggerFactory;

import java.util.UUID;

/**
 * The device SDK: gives the device a random id the first time it is set up and keeps it (in
 * SharedPreferences), so the id stays the same across runs until the app's data is cleared.
 */
public class TalDeviceSdk {

    private static final String SP_NAME = "tal_device_sdk";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final TalDeviceSdk INSTANCE = new TalDeviceSdk();

    private Context context;

    public static TalDeviceSdk getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Application application, TalDeviceSdkConfig config, String clientId) {
        this.context = application;
        if (config != null && config.isDebug()) {
            TalDeviceLoggerFactory.getLogger("TalDevice").i("init client " + clientId + ", device " + getDeviceId());
        }
    }

    /**
     * The device's id, or "" before initialize.
     */
    public synchronized String getDeviceId() {
        if (context == null) {
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String id = sp.getString(KEY_DEVICE_ID, "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }
}
