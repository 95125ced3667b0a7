// Stand-in for MMKV (not served by any registry): named key-value stores kept in the app's SharedPreferences, one preferences file per MMKV id.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class MMKV {
    private static final String FILE_PREFIX = "mmkv_";
    private static Context sContext;

    private final SharedPreferences mPreferences;

    private MMKV(SharedPreferences preferences) {
        this.mPreferences = preferences;
    }

    /** Must be called once before mmkvWithID; returns the folder that holds the stores. */
    public static String initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return new File(sContext.getApplicationInfo().dataDir, "shared_prefs").getAbsolutePath();
    }

    public static MMKV mmkvWithID(String mmapID) {
        if (sContext == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        return new MMKV(sContext.getSharedPreferences(FILE_PREFIX + mmapID, Context.MODE_PRIVATE));
    }

    public String getString(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    public boolean putString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
        return true;
    }

    /** Returns a copy that the caller may change; a change is kept only through putStringSet. */
    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        Set<String> value = mPreferences.getStringSet(key, null);
        return value == null ? defaultValue : new HashSet<>(value);
    }

    public boolean putStringSet(String key, Set<String> value) {
        mPreferences.edit().putStringSet(key, value == null ? null : new HashSet<>(value)).apply();
        return true;
    }

    public void removeValueForKey(String key) {
        mPreferences.edit().remove(key).apply();
    }
}
