/*
 * Reads and writes longs and strings in the APM's private settings file. Writes use apply, so they
 * return at once and reach disk in the background.
 */
package com.garrora.xes.xesapm.utils

import android.content.Context
import android.content.SharedPreferences
import com.garrora.xes.xesapm.ApmInstance

/**
 * The APM's own settings file (SharedPreferences "xes_apm_settings").
 */
internal object SpInstance {

    /**
     * The getter looks the file up through ApmInstance.application on every access, so that
     * application must be set before any call.
     */
    private val sp: SharedPreferences
        get() = ApmInstance.application.getSharedPreferences("xes_apm_settings", Context.MODE_PRIVATE)

    fun getLong(key: String, default: Long): Long = sp.getLong(key, default)

    fun setLong(key: String, value: Long) = sp.edit().putLong(key, value).apply()

    /**
     * A stored null falls back to the default, so the result is never null.
     */
    fun getString(key: String, default: String): String = sp.getString(key, default) ?: default

    fun setString(key: String, value: String) = sp.edit().putString(key, value).apply()
}
