/*
 * Keeps three strings in one private SharedPreferences file of the application: the account ID,
 * the account date and an anonymous first-seen time. GAHelper.saveUserInfo writes these values,
 * and setUserDimension reads the first two back.
 */
package com.garrora.statistics;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.melrinia.kybaseapp.KyBaseApp;

public class GaSharePreferenceHelper {

    private static final String GA_SHAREPREFERNCES = "ga_sharepreference_sp";


    private static SharedPreferences getAccountSharedPreference() {
        // The file is looked up by name on every call rather than cached.
        return KyBaseApp.getApplication().getSharedPreferences(GA_SHAREPREFERNCES, Context.MODE_PRIVATE);

    }

    private static final String GA_USER_DIMENSION_ID = "GA_USER_DIMENSION_ID";//保存用户登录信息
    private static final String GA_USER_DIMENSION_TIME = "GA_USER_DIMENSION_TIME";//保存用户登录信息

    public static void setAccountID(String value) {
        SharedPreferences preferences = getAccountSharedPreference();
        // commit() writes synchronously on the calling thread, and its boolean result is dropped
        // here.
        preferences.edit().putString(GA_USER_DIMENSION_ID, value).commit();
        return;
    }

    public static String getAccountID() {
        SharedPreferences preferences = getAccountSharedPreference();
        // Returns "" until setAccountID has stored a value.
        String id = preferences.getString(GA_USER_DIMENSION_ID, "");
        return id;
    }

    public static void setAccountTime(String value) {
        SharedPreferences preferences = getAccountSharedPreference();
        preferences.edit().putString(GA_USER_DIMENSION_TIME, value).commit();
        return;
    }

    public static String getAccountTime() {
        SharedPreferences preferences = getAccountSharedPreference();
        String id = preferences.getString(GA_USER_DIMENSION_TIME, "");
        return id;
    }

    private static final String ANNONYMOUS_USER_TIME = "annonymous_user_time";

    public static boolean insertNimingTime(String content) {
        SharedPreferences preferences = getAccountSharedPreference();

        return preferences.edit().putString(ANNONYMOUS_USER_TIME, content).commit();
    }

    public static String getNimingTime() {
        SharedPreferences preferences = getAccountSharedPreference();
        String content = preferences.getString(ANNONYMOUS_USER_TIME, "");
        // With nothing stored, this creates the value from the current time in seconds (millis
        // 1234567890123 / 1000 gives "1234567890") and saves it, so later calls return the same
        // string.
        if (TextUtils.isEmpty(content)) {
            content = (System.currentTimeMillis() / 1000l) + "";
            insertNimingTime(content);
        }
        return content;
    }
}
