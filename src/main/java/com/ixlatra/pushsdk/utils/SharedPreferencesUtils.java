/*
 * Stores and reads values in the private preferences file pspush_sdk, choosing the typed call from
 * the runtime class: setParam from the value, getParam from the default. A read must pass a
 * default of the stored value's type, or the preferences API throws ClassCastException.
 */
package com.ixlatra.pushsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored values (client id, user id, vendor tokens), typed by the value or default given.
 */
public class SharedPreferencesUtils {
    private static final String FILE_NAME = "pspush_sdk";

    public static void setParam(Context context, String key, Object value) {
        // A null value is ignored, so a key cannot be cleared through this method.
        if (context == null || value == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, such as Double, is stored as its toString text and reads back only
            // as a String.
            editor.putString(key, value.toString());
        }
        // apply writes to disk in the background, while reads see the new value at once.
        editor.apply();
    }

    public static Object getParam(Context context, String key, Object defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // A null default reads the key as a string, giving null when the key is absent.
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }
}
