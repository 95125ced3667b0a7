/*
 * Copies four RateType entries from a rate map into trace info: system and UID rates for both
 * receive and transmit.
 */
package com.garrora.xes.xesapm.packet

import androidx.annotation.Keep
import com.garrora.xes.xesapm.packet.base.APMPacket
import com.garrora.xes.xesapm.packet.base.MonitorLogType
import com.garrora.xes.xesapm.packet.base.PacketType
import com.garrora.xes.xesapm.utils.NetworkRateHelper.RateType
import org.json.JSONObject

/**
 * project：Apm
 * description：网速相关数据包
 */
class NetworkRatePacket : APMPacket {
    @Keep@JvmOverloads
    constructor():super(2, PacketType.NETWORK_RATE)

    @Keep
    constructor(networkRate: Map<RateType, Double>):this(){
        setMonitorType(MonitorLogType.PERFORMANCE)
        setInfoType("3")
        setTraceInfo(getTraceInfo(networkRate))
    }

    private fun getTraceInfo(networkRate: Map<RateType, Double>): JSONObject {
        val traceInfo = JSONObject()
        // A missing map entry gives null, and JSONObject.put with null removes the key, so absent
        // rates are left out. For example, a map with only SYS_RX yields only rxTotalRate.
        traceInfo.put("rxTotalRate", networkRate[RateType.SYS_RX])
        traceInfo.put("rxUidRate", networkRate[RateType.UID_RX])
        traceInfo.put("txTotalRate", networkRate[RateType.SYS_TX])
        traceInfo.put("txUidRate", networkRate[RateType.UID_TX])
        return traceInfo
    }
}
