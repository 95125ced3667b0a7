// Stand-in for PictureSelector v2 (only v3 is served, with another API): a string store in the app's SharedPreferences.
package com.luck.picture.lib.tools;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public final class SPUtils {
    private static final String FILE_NAME = "picture_sp_utils";
    private static volatile SPUtils sInstance;

    private final SharedPreferences preferences;

    private SPUtils(Context context) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance() {
        if (sInstance == null) {
            synchronized (SPUtils.class) {
                if (sInstance == null) {
                    sInstance = new SPUtils(currentApplication());
                }
            }
        }
        return sInstance;
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /** The running app; the callers hand no Context in. */
    private static Application currentApplication() {
        try {
            // The application is found by reflection through the hidden
            // ActivityThread.currentApplication; if that fails, getInstance throws
            // IllegalStateException.
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no running application", e);
        }
    }
}
