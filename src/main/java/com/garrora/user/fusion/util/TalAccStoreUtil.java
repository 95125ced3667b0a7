/*
 * Stores and reads string values under keys in one private SharedPreferences file. Each
 * getSharedPrefUtil call makes a new wrapper over that same file, so a value written through one
 * wrapper is read through any other.
 */
package com.garrora.user.fusion.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The account SDK's stored values: text under keys, in one SharedPreferences file.
 */
public class TalAccStoreUtil {

    private static final String SP_NAME = "tal_acc_sdk";

    private final SharedPreferences sp;

    private TalAccStoreUtil(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static TalAccStoreUtil getSharedPrefUtil(Context context) {
        return new TalAccStoreUtil(context);
    }

    public String getValue(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public void setValue(String key, String value) {
        // commit writes to disk synchronously on the calling thread, and its boolean result is not
        // returned.
        sp.edit().putString(key, value).commit();
    }
}
