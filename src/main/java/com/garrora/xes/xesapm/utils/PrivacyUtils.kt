/*
 * Resolves the device brand, model, system version and device id for reporting. Each getter passes
 * a storage key, the value from ApmInstance.configuration and a generator to getPrivacyParam. That
 * method returns the first non-empty value among the stored one, the configured one and a newly
 * generated one, and stores only the generated one. For the id, a random UUID made as a fallback
 * is kept the same way, so later calls return the same id.
 */
package com.garrora.xes.xesapm.utils

import android.os.Build
import android.provider.Settings
import android.text.TextUtils

import com.garrora.xes.xesapm.ApmInstance

import java.util.Locale
import java.util.UUID

import kotlin.jvm.JvmStatic

object PrivacyUtils {
    /**
     * These keys name the values in RuntimeSettings storage, so renaming one makes the values
     * stored under the old name unreachable.
     */
    private const val DEVICE_ID = "device_uuid"
    private const val DEVICE_BRAND = "device_brand"
    private const val SYSTEM_MODE = "system_mode"
    private const val SYSTEM_VERSION = "system_version"

    /**
     * 获取设备品牌
     * 1. 上一次读取到参数 RuntimeSettings.getString(DEVICE_BRAND, "")
     * 2. 配置参数值 ApmInstance.configuration.deviceBrand
     * 3. Build.BRAND 生成参数保存并返回
     */
    @JvmStatic
    fun getDeviceBrand(): String =
            getPrivacyParam(key = DEVICE_BRAND,
                    userParam = ApmInstance.configuration.deviceBrand,
                    generateParam = { Build.BRAND })

    /**
     * 获取设备型号
     * 1. 上一次读取到参数 RuntimeSettings.getString(SYSTEM_MODE, "")
     * 2. 配置参数值 ApmInstance.configuration.systemMode
     * 3. Build.MODEL 生成参数保存并返回
     */
    @JvmStatic
    fun getSystemModel(): String =
            getPrivacyParam(key = SYSTEM_MODE,
                    userParam = ApmInstance.configuration.systemMode,
                    generateParam = { Build.MODEL })

    /**
     * 获取系统版本
     * 1. 上一次读取到参数 RuntimeSettings.getString(SYSTEM_VERSION, "")
     * 2. 配置参数值 ApmInstance.configuration.systemVersion
     * 3. Build.VERSION.RELEASE 生成参数保存并返回
     */
    @JvmStatic
    fun getSystemVersion(): String =
            getPrivacyParam(key = SYSTEM_VERSION,
                    userParam = ApmInstance.configuration.systemVersion,
                    generateParam = { Build.VERSION.RELEASE })

    /**
     * 获取设备 uuid
     * 1. 上一次读取到参数 RuntimeSettings.getString(DEVICE_ID, "")
     * 2. 配置参数值 ApmInstance.configuration.deviceId
     * 3. Settings.Secure.getString(ApmInstance.application.contentResolver,
     * Settings.Secure.ANDROID_ID) 生成参数保存并返回
     */
    @JvmStatic
    fun getDeviceId(): String =
            getPrivacyParam(key = DEVICE_ID,
                    userParam = ApmInstance.configuration.deviceId,
                    generateParam = {
                        //read android id
                        try {
                            val androidId: String? = Settings.Secure.getString(ApmInstance.application.contentResolver,
                                    Settings.Secure.ANDROID_ID)
                            // An empty id, or this one listed constant, gets a random UUID
                            // instead; the comparison is exact and case-sensitive.
                            if (TextUtils.isEmpty(androidId) || "9774d56d682e549c" == androidId) {//if androidId is null or a default value we generate one with random
                                UUID.randomUUID().toString()
                            } else {
                                // Locale.US keeps the upper-casing independent of the device
                                // language.
                                MD5Utils.disgest(androidId).toUpperCase(Locale.US)
                            }
                        } catch (e: Exception) {
                            // Any exception while reading the id also falls back to a random UUID.
                            e.printStackTrace()
                            //too bad,random
                            UUID.randomUUID().toString()
                        }
                    })

    /**
     * The stored value is checked first, so once something is saved under key, a later change to
     * the configured value is not seen. A null from generateParam becomes the empty string, which
     * is returned but not stored, so the generator runs again on the next call.
     */
    private fun getPrivacyParam(key: String, userParam: String = "", generateParam: () -> String?): String {
        val defaultValue = ""
        val result = RuntimeSettings.getString(key, defaultValue)
        if (!TextUtils.isEmpty(result)) return result

        if (!TextUtils.isEmpty(userParam)) return userParam

        return (generateParam.invoke() ?: defaultValue).also {
            if (!TextUtils.isEmpty(it)) {
                RuntimeSettings.setString(key, it)
            }
        }
    }
}
