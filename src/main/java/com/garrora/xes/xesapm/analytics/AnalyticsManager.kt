/*
 * Decides at startup which collectors run. On a task handed to TaskHelper, it merges the local,
 * remote and runtime switch values into one bit mask. It then creates one collector per
 * AnalyticsType and enables it only when that type's bit is set. Collectors live in a type-keyed
 * map guarded by this object's lock, and getAnalytics returns null for a type until the task has
 * added it.
 */
package com.garrora.xes.xesapm.analytics

import com.garrora.xes.xesapm.ApmInstance
import com.garrora.xes.xesapm.analytics.anr.AnrAnalytics
import com.garrora.xes.xesapm.analytics.base.AnalyticsType
import com.garrora.xes.xesapm.analytics.base.BaseAnalytics
import com.garrora.xes.xesapm.task.OneTimeTaskRunnable
import com.garrora.xes.xesapm.task.TaskHelper
import com.garrora.xes.xesapm.utils.RuntimeSettings

/**
 * 描述  数据收集统一入口管理
 */
object AnalyticsManager {

    /**
     * 开关值，标注哪个功能开启或关闭
     */
    private var analyticsValue: Long = 0

    /**
     * 功能集合
     */
    private val analytics = HashMap<AnalyticsType, BaseAnalytics>()

    fun initAnalytics() {
        TaskHelper.exec(object : OneTimeTaskRunnable() {
            override fun run() {
                analyticsValue = getAnalyticsValue()
                enableAnalytics()
            }
        })
    }

    /**
     * 创建一个map初始化所有功能，并根据开关值决定是否开启功能
     */
    private fun enableAnalytics() {
        // Factories are lambdas, so a collector is only built when its type is not yet in the map.
        // STARTUP reuses the shared StartUpAnalytics.instance instead of building a new object.
        hashMapOf<AnalyticsType, () -> BaseAnalytics>(
            AnalyticsType.CRASH to { CrashAnalytics() },
            AnalyticsType.ANR to { AnrAnalytics() },
            AnalyticsType.NETWORK_PROP to { NetPropertyAnalytics() },
            AnalyticsType.NETWORK_RATE to { NetworkRateAnalytics() },
            AnalyticsType.MEMORY to { MemoryAnalytics() },
            AnalyticsType.CPU to { CPUAnalytics() },
            AnalyticsType.BATTERY to { BatteryAnalytics() },
            AnalyticsType.ACTION to { ActionAnalytics() },
            AnalyticsType.PAGE to { PageAnalytics() },
            AnalyticsType.STARTUP to {
                StartUpAnalytics.instance
            })
            .forEach { (type, invoke) ->
                initAnalytics((analyticsValue and type.value) > 0, type, invoke)
            }
    }

    @Synchronized
    private fun disableAnalytics() {
        analytics.forEach { (_, u) ->
            u.enable(false)
        }
    }

    @Synchronized
    private fun initAnalytics(enable: Boolean, type: AnalyticsType, instanceFun: () -> BaseAnalytics) {
        // A type already in the map keeps its first instance and enable state, so calling this
        // again neither replaces nor re-enables it.
        if (analytics[type] != null) return
        val analytics = instanceFun()
        analytics.enable(enable)
        this.analytics[type] = analytics
    }

    fun isEnableAnalytics(type: AnalyticsType): Boolean {
        return (analyticsValue and type.value) > 0
    }

    @Synchronized
    fun getAnalytics(type: AnalyticsType?): BaseAnalytics? {
        if (type == null) return null
        return analytics[type]
    }

    /**
     * 远程配置（先取初始配置，再取运行时配置）不为ALL时覆盖本地配置，最后清除强制关闭值中的位
     */
    private fun getAnalyticsValue(): Long {
        var analytics = ApmInstance.configuration.localAnalytics
        var remoteAnalytics = ApmInstance.configuration.remoteAnalytics
        // For example, a remote value of ALL with a runtime value of 0b0011 replaces the local
        // value with 0b0011. If the runtime value is also ALL, the local value is kept.
        if (remoteAnalytics == AnalyticsType.ALL.value) {
            remoteAnalytics = RuntimeSettings.getApmRemoteAnalytics()
        }
        if (remoteAnalytics != AnalyticsType.ALL.value) {
            analytics = remoteAnalytics
        }
        // Clears each bit set in forceClosedAnalytics, whatever that bit was before. Example:
        // 0b1111 and 0b0100.inv() = 0b1011.
        analytics = analytics and ApmInstance.configuration.forceClosedAnalytics.inv()
        return analytics
    }

}
