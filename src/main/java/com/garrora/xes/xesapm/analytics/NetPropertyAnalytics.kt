/*
 * Registers the NETWORK_PROP type with sub-process support, but start and stop do nothing here, so
 * it makes no packets of its own.
 */
package com.garrora.xes.xesapm.analytics

import com.garrora.xes.xesapm.analytics.base.AnalyticsType
import com.garrora.xes.xesapm.analytics.base.BaseAnalytics

class NetPropertyAnalytics : BaseAnalytics(AnalyticsType.NETWORK_PROP) {
    override fun start() {
    }

    override fun stop() {
    }

    override fun isSupportSubProcess(): Boolean =
        true
}
