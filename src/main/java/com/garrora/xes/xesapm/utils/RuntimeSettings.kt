/*
 * A thin key-value layer over SpInstance: it holds a Long remote-analytics setting, read with
 * AnalyticsType.ALL.value as its default, and string values under caller-chosen keys such as those
 * PrivacyUtils uses.
 */
package com.garrora.xes.xesapm.utils

import com.garrora.xes.xesapm.analytics.base.AnalyticsType

/**
 * @Description: Apm 运行时设置常量管理
 */
object RuntimeSettings {

    private const val KEY_APM_REMOTE_ANALYTICS = "key_apm_remote_analytics"

    fun setApmRemoteAnalytics(value: Long) {
        SpInstance.setLong(KEY_APM_REMOTE_ANALYTICS, value)
    }

    fun getApmRemoteAnalytics(): Long {
        return SpInstance.getLong(KEY_APM_REMOTE_ANALYTICS, AnalyticsType.ALL.value)
    }

    fun getString(key: String, default: String): String {
        return SpInstance.getString(key, default)
    }

    fun setString(key: String, value: String) {
        SpInstance.setString(key, value)
    }
}
