package com.dorlerio.kmf.kmfUtils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorlerio.kmf.assemblylibrary.BaseApplication;

/**
 * When the user last refused a permission explained by JurisdictionDialogView, so that the
 * explanation is not shown again for SHOW_DIALOG_TIME.
 */
public class SharePreJurisdictionSetUtils {

    public static final String APP_WRITE_EXTERNAL_STORAGE_TIME = "app_write_external_storage_time";
    public static final String APP_READ_PHONE_STATE_TIME = "app_read_phone_state_time";
    /** 48 hours, in milliseconds. */
    public static final long SHOW_DIALOG_TIME = 48L * 3600L * 1000L;

    private static SharedPreferences prefs() {
        return BaseApplication.getAppContext().getSharedPreferences("jurisdiction_set", Context.MODE_PRIVATE);
    }

    public static void putLongValue(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static long getLongValue(String key) {
        return prefs().getLong(key, 0L);
    }
}
