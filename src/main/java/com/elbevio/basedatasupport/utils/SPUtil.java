package com.elbevio.basedatasupport.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values the data support library keeps between runs, in one SharedPreferences file.
 */
public class SPUtil {

    private static final String SP_NAME = "elbevio_data_support";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return sp(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    /**
     * Returns the stored number (0 the first time) and stores it plus one, so each call gets the
     * next value of a counter that survives restarts.
     */
    public static synchronized long getLongAndIncrement(Context context, String key) {
        SharedPreferences sp = sp(context);
        long value = sp.getLong(key, 0L);
        sp.edit().putLong(key, value + 1).apply();
        return value;
    }
}
