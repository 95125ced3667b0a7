package com.garrora.qz.network.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.garrora.qz.network.configs.QZHttpConfig;

/**
 * The qz HTTP clients' store (the login token, the environment prefix "configure_path"). Unless a
 * name is set it is the same SharedPreferences file as BaseQZSharedPreUtil's, the one named in
 * QZHttpConfig, so that both see the same environment switch.
 */
public class QZAssemblySharedPreUtil {

    private static String sharedPreName;
    private final SharedPreferences prefs;

    private QZAssemblySharedPreUtil(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(getSharedPreName(), Context.MODE_PRIVATE);
    }

    public static QZAssemblySharedPreUtil getInstance(Context context) {
        return new QZAssemblySharedPreUtil(context);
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

    public void saveString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
