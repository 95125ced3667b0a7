/*
 * Exposes the monitor's public entry points: the IApi contract, a Builder that fills in settings,
 * and a companion that forwards every IApi call to ApmInstance. The Builder setters write straight
 * into ApmInstance.configuration, the same object that init later reads, so each setting applies
 * as soon as its setter runs and build() only returns a new TalApm. The expected order is
 * createBuilder, the setters, build, init(application), then the report calls. Each report call
 * goes through ApmInstance, which throws until init has run. Instance init and the static
 * companion methods reach the same ApmInstance state.
 */
package com.garrora.xes.xesapm

import android.app.Application
import com.garrora.xes.xesapm.config.ApmConfiguration
import org.json.JSONException
import org.json.JSONObject

/**
 * The Android App Performance Monitor
 */
open class TalApm {
    /**
     * Implemented by both ApmInstance and the companion object, so the static TalApm calls and the
     * internal object keep the same signatures.
     */
    interface IApi {
        fun startReport()
        @Throws(JSONException::class)
        fun reportRealTimeLog(params: Map<String, Any>)
        fun reportBusinessLog(content: String)
        fun reportNetworkLog(content: String)
        fun reportBehaviorLog(content: String)
        fun updateUserId(userId: String)
        fun reportFileLog()
        fun getLocalFileLogPaths(): List<String?>?
        @Throws(JSONException::class)
        fun reportPlayerInfo(content: JSONObject, type: Int)
        @Throws(JSONException::class)
        fun reportLoginInfo(content: JSONObject)
        @Throws(JSONException::class)
        fun reportPayInfo(content: JSONObject)
    }

    /**
     * Delegates to ApmInstance.init, which decides on manualReport from the configuration the
     * Builder has already written.
     */
    fun init(application: Application) {
        ApmInstance.init(application)
    }

    /**
     * TalApm builder
     */
    class Builder {
        /**
         * Holds a reference to ApmInstance.configuration itself, not a copy, so every Builder,
         * including several made by createBuilder, writes into the same shared settings.
         */
        private val configuration: ApmConfiguration = ApmInstance.configuration
        fun setClientId(appId: String): Builder {
            configuration.clientId = appId
            return this
        }

        /**
         * 必填
         * 应用唯一id
         *
         * @param appId
         * @return
         */
        fun setAppId(appId: String): Builder {
            configuration.appId = appId
            return this
        }

        /**
         * 必填
         * 加密密钥
         */
        fun setAppKey(appKey: String): Builder {
            configuration.appKey = appKey
            return this
        }

        /**
         * 选填
         * 设置用户id
         *
         * @param userId 用户id
         * @return Builder
         */
        fun setUserId(userId: String): Builder {
            configuration.userId = userId
            return this
        }

        /**
         * 选填
         * 配置是否手动启动数据上传
         *
         * @param isManualReport true 不立即启动上传数据，需要调用[.startReport]方法
         * false 立即启动上传数据
         * @return Builder
         */
        fun setManualReport(isManualReport: Boolean): Builder {
            // ApmInstance.init reads this: false makes init call startReport at once, while true
            // leaves reporting off until TalApm.startReport is called.
            configuration.manualReport = isManualReport
            return this
        }

        /**
         * 选填
         * 配置后台是否上报数据
         *
         * @param enable true 可以进行后台上报,false 不可以后台上报
         * @return Builder
         */
        fun setEnableBackgroundReport(enable: Boolean): Builder {
            configuration.enableBackgroundReport = enable
            return this
        }

        /**
         * 选填
         * 是否开启白名单功能
         *
         * @param enableWhiteList true 开启白名单,false 关闭白名单
         * @return Builder
         */
        fun setEnableWhiteList(enableWhiteList: Boolean): Builder {
            configuration.enableWhiteList = enableWhiteList
            return this
        }

        /**
         * 选填
         * 是否开启日志
         *
         * @param debugging true 日志是开启状态,false 日志是关闭状态
         * @return Builder
         */
        fun setDebugging(debugging: Boolean): Builder {
            configuration.debugging = debugging
            return this
        }

        /**
         * 开启子进程的电能统计
         *
         * @param subProcessNames 子进程全名
         * @return Builder
         */
        fun setSubProcessAnalytics(subProcessNames: List<String>?): Builder {
            // A null or empty list is ignored; otherwise the names are added to those from earlier
            // calls rather than replacing them.
            if (subProcessNames != null && !subProcessNames.isEmpty()) {
                configuration.subProcessNames.addAll(subProcessNames)
            }
            return this
        }

        /**
         * 服务器与本地UTC时间偏差值,单位毫秒
         *
         * @param deltaTime
         * @return
         */
        fun setDeltaTime2Server(deltaTime: Long): Builder {
            configuration.deltaTime2Server = deltaTime
            return this
        }

        /**
         * 本地记录电能时长,单位毫秒
         *
         * @param value
         * @return
         */
        fun setLocalAnalytics(value: Long): Builder {
            configuration.localAnalytics = value
            return this
        }

        /**
         * 本地存在的电能是否需要上报的时间,单位毫秒
         *
         * @param value
         * @return
         */
        fun setRemoteAnalytics(value: Long): Builder {
            configuration.remoteAnalytics = value
            return this
        }

        /**
         * SDK被强杀,需要上报的时间,单位毫秒
         *
         * @param value
         * @return
         */
        fun setForceClosedAnalytics(value: Long): Builder {
            configuration.forceClosedAnalytics = value
            return this
        }

        /**
         * 当前区域
         *
         * @param city
         * @return
         */
        fun setCity(city: String): Builder {
            configuration.city = city
            return this
        }

        /**
         * 客户端设备ID
         *
         * @param deviceId
         * @return
         */
        fun setDeviceId(deviceId: String): Builder {
            configuration.deviceId = deviceId
            return this
        }

        /**
         * 设备网络trace_id相关存储key
         *
         * @param key
         * @return
         */
        fun setNetTraceIdKey(key: String): Builder {
            configuration.netTraceIdKey = key
            return this
        }

        /**
         * 设置APM通用参数
         *
         * @param params 参数map
         * @return
         */
        fun setCommonParams(params: Map<String, Any>): Builder {
            // putAll merges into the existing map: keys already present take the new values, and
            // other keys from earlier calls stay.
            configuration.commonParams.putAll(params)
            return this
        }

        /**
         * 客户端设备品牌
         *
         * @param deviceBrand 设备品牌
         * @return
         */
        fun setDeviceBrand(deviceBrand: String): Builder {
            configuration.deviceBrand = deviceBrand
            return this
        }

        /**
         * 客户端设备系统运行模式
         *
         * @param systemMode 系统型号
         * @return
         */
        fun setSystemMode(systemMode: String): Builder {
            configuration.systemMode = systemMode
            return this
        }

        /**
         * 客户端设备系统版本
         *
         * @param systemVersion 系统版本
         * @return
         */
        fun setSystemVersion(systemVersion: String): Builder {
            configuration.systemVersion = systemVersion
            return this
        }

        /**
         * Only ever sets the flag to true; the Builder has no call that turns it off again.
         */
        fun useSaasHostReport(): Builder {
            configuration.useSaasHostReport = true
            return this
        }

        /**
         * 生成
         *
         * @return APM
         */
        fun build(): TalApm {
            // Creates a plain TalApm. Nothing is copied or checked here, because the setters have
            // already written the shared configuration, and the caller must still call init.
            return TalApm()
        }
    } //end of Builder

    companion object : IApi {
        @JvmStatic
        fun createBuilder(): Builder {
            return Builder()
        }

        @JvmStatic
        fun isInitialized(): Boolean {
            // Returns the flag that ApmInstance.init sets, so callers can check it before a report
            // call that would otherwise throw RuntimeException.
            return ApmInstance.isInitialized
        }

        /**
         * 手动开启上报
         *
         */
        @JvmStatic
        override fun startReport() {
            // Needed only when manual reporting was configured; ApmInstance.init already calls it
            // when manualReport is false.
            ApmInstance.startReport()
        }

        /**
         * 上报实时日志
         *
         * @param params
         */
        @JvmStatic
        @Throws(JSONException::class)
        override fun reportRealTimeLog(params: Map<String, Any>) {
            // The @Throws declaration lets Java callers catch JSONException from the ApmInstance
            // call; an instance that is not yet initialized throws RuntimeException instead.
            ApmInstance.reportRealTimeLog(params)
        }

        /**
         * 上报业务日志
         *
         * @param content
         */
        @JvmStatic
        override fun reportBusinessLog(content: String) {
            ApmInstance.reportBusinessLog(content)
        }

        /**
         * 上报网络日志
         *
         * @param content
         */
        @JvmStatic
        override fun reportNetworkLog(content: String) {
            ApmInstance.reportNetworkLog(content)
        }

        /**
         * 上报行为数据
         *
         * @param content
         */
        @JvmStatic
        override fun reportBehaviorLog(content: String) {
            ApmInstance.reportBehaviorLog(content)
        }

        /**
         * 动态更新用户id
         *
         * @param userId 用户id
         */
        @JvmStatic
        override fun updateUserId(userId: String) {
            // Passes the id to ApmServiceHelper at runtime, unlike Builder.setUserId, which only
            // writes the configuration.
            ApmInstance.updateUserId(userId)
        }

        /**
         * 上报Log日志文件
         */
        @JvmStatic
        override fun reportFileLog() {
            ApmInstance.reportFileLog()
        }

        override fun getLocalFileLogPaths(): List<String?>? {
            return ApmInstance.getLocalFileLogPaths()
        }

        @Throws(JSONException::class)
        override fun reportPlayerInfo(content: JSONObject, type: Int) {
            ApmInstance.reportPlayerInfo(content, type)
        }

        @Throws(JSONException::class)
        override fun reportLoginInfo(content: JSONObject) {
            ApmInstance.reportLoginInfo(content)
        }

        @JvmStatic
        @Throws(JSONException::class)
        override fun reportPayInfo(content: JSONObject) {
            // Content goes unchanged into a SignupPayInfoPacket, which ApmInstance saves after its
            // initialization check.
            ApmInstance.reportPayInfo(content)
        }
    }
}
