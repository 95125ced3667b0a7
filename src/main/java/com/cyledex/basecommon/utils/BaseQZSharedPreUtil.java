/*
 * Reads and writes typed values in one private SharedPreferences file. The file is opened in the
 * constructor under the name getSharedPreName returns at that moment, so setSharedPreName must run
 * before the instances that should use the new name are made.
 */
package com.cyledex.basecommon.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.garrora.qz.network.configs.QZHttpConfig;

/**
 * The app's qz store: login (passport_id, username ...), the environment "configure_path", app ids
 * and the ad and update-tip times. The file is the one named by setSharedPreName, by default the
 * one named in QZHttpConfig.
 */
public class BaseQZSharedPreUtil {

    /**
     * Shared by every instance; while it is null, the QZHttpConfig name is used.
     */
    private static String sharedPreName;
    private final SharedPreferences prefs;

    protected BaseQZSharedPreUtil(Context context) {
        // Opens the file through the application context. With a null context, prefs stays null
        // and any later get or put throws NullPointerException.
        prefs = context == null ? null
                : context.getApplicationContext().getSharedPreferences(getSharedPreName(), Context.MODE_PRIVATE);
    }

    public static BaseQZSharedPreUtil getInstance(Context context) {
        // Makes a new instance on each call; instances made under the same name read the same
        // file.
        return new BaseQZSharedPreUtil(context);
    }

    public static String getSharedPreName() {
        return sharedPreName != null ? sharedPreName : QZHttpConfig.SHARED_PRE_NAME;
    }

    public static void setSharedPreName(String name) {
        sharedPreName = name;
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public String getStringValue(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putStringValue(String key, String value) {
        // apply updates the in-memory values at once and writes the file in the background, so a
        // read right after it sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    /**
     * A missing key reads as 0 here, as 0L in getLongValue and as false in getBooleanValue.
     */
    public int getIntValue(String key) {
        return prefs.getInt(key, 0);
    }

    public void putIntValue(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public long getLongValue(String key) {
        return prefs.getLong(key, 0L);
    }

    public void putLongValue(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public boolean getBooleanValue(String key) {
        return prefs.getBoolean(key, false);
    }

    public void putBooleanValue(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
