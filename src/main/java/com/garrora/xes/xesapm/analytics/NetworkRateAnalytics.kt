/*
 * On each scheduled run, with a 30 * 1000 ms interval given to the base class, asks
 * NetworkRateHelper for a rate and wraps it in a NetworkRatePacket for processPacket.
 */
package com.garrora.xes.xesapm.analytics

import com.garrora.xes.xesapm.analytics.base.AnalyticsType
import com.garrora.xes.xesapm.analytics.base.BaseScheduleAnalytics
import com.garrora.xes.xesapm.packet.NetworkRatePacket
import com.garrora.xes.xesapm.utils.NetworkRateHelper

class NetworkRateAnalytics : BaseScheduleAnalytics(DEFAULT_TIME_INTERVAL, AnalyticsType.NETWORK_RATE) {
    override fun doAnalytic() {
        // A null rate skips this run without sending a packet.
        NetworkRateHelper.getNetworkRate()?.let {
            processPacket(
                NetworkRatePacket(
                    it
                )
            )
        }
    }

    /**
     * Runs in the main process only.
     */
    override fun isSupportSubProcess(): Boolean =
        false

    companion object {
        private const val DEFAULT_TIME_INTERVAL = 30 * 1000L
    }

}
