/*
 * Base for analysis modules that routes starting and stopping through enable. A module may run in
 * the main process, or in a listed sub-process if it supports sub-processes. The started flag
 * makes start and stop run once per state change.
 */
package com.garrora.xes.xesapm.analytics.base

import com.garrora.xes.xesapm.ApmInstance
import com.garrora.xes.xesapm.packet.base.APMPacket
import com.garrora.xes.xesapm.utils.LogUtil

/**
 * 分析模块基类
 */
abstract class BaseAnalytics(val analyticsType: AnalyticsType) {

    private var started = false

    abstract fun start()

    abstract fun stop()

    /**
     * 是否支持子进程
     */
    abstract fun isSupportSubProcess(): Boolean

    /**
     * 是否在当前进程支持启动
     */
    private fun isSupportCurrentProcess(): Boolean {
        return ApmInstance.isMainProcess ||
                (this.isSupportSubProcess() &&
                        ApmInstance.configuration.subProcessNames.contains(ApmInstance.currProcessName))
    }

    fun enable(enable: Boolean) {
        // In an unsupported process both enable(true) and enable(false) do nothing.
        if (!isSupportCurrentProcess()) {
            //当前进程不支持此模块！禁止启动
            return
        }
        if (enable) {
            if (!started) {
                LogUtil.i("start analytics: ${analyticsType.key}")
                // The flag is set before start(), so a repeated enable(true) is a no-op.
                started = true
                start()
            }
        } else {
            if (started) {
                LogUtil.i("stop analytics: ${analyticsType.key}")
                started = false
                stop()
            }
        }
    }

    fun isRunning() = started

    /**
     * Hands the packet to ApmInstance.
     */
    fun processPacket(packet: APMPacket) {
        ApmInstance.processPacket(packet)
    }
}
