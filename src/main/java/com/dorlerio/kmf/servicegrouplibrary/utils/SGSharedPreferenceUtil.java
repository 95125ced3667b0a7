/*
 * Keeps one process-wide accessor to the shared-preferences file named by
 * BaseQZSharedPreUtil.getSharedPreName(), with typed getters and putters. Each call looks the file
 * up again by that name, so a change of name takes effect on the next call. Writes use apply, so
 * they return before the data reaches disk.
 */
package com.dorlerio.kmf.servicegrouplibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyledex.basecommon.utils.BaseQZSharedPreUtil;

/**
 * Reads and writes the account store that login fills (passport id, user name, picture), under
 * BaseQZSharedPreUtil's file name.
 */
public class SGSharedPreferenceUtil {

    /**
     * Created by the first getInstance call; the contexts passed to later calls are ignored.
     */
    private static SGSharedPreferenceUtil instance;
    private final Context context;

    private SGSharedPreferenceUtil(Context context) {
        // The application context is kept so that a passed activity is not held for the life of
        // the process.
        this.context = context.getApplicationContext();
    }

    public static synchronized SGSharedPreferenceUtil getInstance(Context context) {
        if (instance == null) {
            instance = new SGSharedPreferenceUtil(context);
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(BaseQZSharedPreUtil.getSharedPreName(), Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    /**
     * A missing key reads as 0, the same as getInt(key, 0).
     */
    public int getIntValue(String key) {
        return prefs().getInt(key, 0);
    }

    public long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public String getStringValue(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putIntValue(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public void putLongValue(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public void putBooleanValue(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
