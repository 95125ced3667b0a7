/*
 * Builds a fresh MemoryPacket on each scheduled run of the base class, which is given a 30 * 1000
 * ms interval, and passes it to processPacket; sub-processes are supported.
 */
package com.garrora.xes.xesapm.analytics

import com.garrora.xes.xesapm.analytics.base.AnalyticsType
import com.garrora.xes.xesapm.analytics.base.BaseScheduleAnalytics
import com.garrora.xes.xesapm.packet.MemoryPacket

class MemoryAnalytics : BaseScheduleAnalytics(DEFAULT_TIME_INTERVAL, AnalyticsType.MEMORY) {

    override fun doAnalytic() {
        processPacket(MemoryPacket())
    }

    override fun isSupportSubProcess(): Boolean =
        true

    companion object {
        private const val DEFAULT_TIME_INTERVAL = 30 * 1000L
    }
}
