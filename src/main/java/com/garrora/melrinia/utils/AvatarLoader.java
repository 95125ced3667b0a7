package com.garrora.melrinia.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.daldaza.util.ConnectivityUtil;

import java.util.regex.Pattern;

/**
 * The older screens' helper: network state (ConnectivityUtil's), the phone number check of the
 * order form, and the task detail's local done mark, kept in its own preferences until the server's
 * answer comes.
 */
public class AvatarLoader extends ConnectivityUtil {

    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final String STORE = "task_status";
    private static final String KEY_DONE = "done";

    /** An 11-digit mainland mobile number. */
    public static boolean isValidPhone(String phone) {
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }

    public void markDone(Context context) {
        store(context).edit().putBoolean(KEY_DONE, true).apply();
    }

    public void markUndone(Context context) {
        store(context).edit().putBoolean(KEY_DONE, false).apply();
    }

    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }
}
