/*
 * Sends a new CPUPacket from each doAnalytic call, passing 30000L (30 s) and the CPU type to the
 * scheduling base class.
 */
package com.garrora.xes.xesapm.analytics

import com.garrora.xes.xesapm.analytics.base.AnalyticsType
import com.garrora.xes.xesapm.analytics.base.BaseScheduleAnalytics
import com.garrora.xes.xesapm.packet.CPUPacket

class CPUAnalytics : BaseScheduleAnalytics(30000L, AnalyticsType.CPU) {
    override fun doAnalytic() {
        processPacket(CPUPacket())
    }

    override fun isSupportSubProcess(): Boolean {
        return false
    }

}
