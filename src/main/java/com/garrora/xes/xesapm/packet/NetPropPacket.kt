/*
 * A network-channel packet whose log entity PacketHelper builds from a request property bean and a
 * map of named cost times. Either argument may be null, and no info type is set.
 */
package com.garrora.xes.xesapm.packet

import androidx.annotation.Keep
import com.garrora.xes.xesapm.network.plugin.NetPropertyBean
import com.garrora.xes.xesapm.packet.base.APMPacket
import com.garrora.xes.xesapm.packet.base.MonitorLogType
import com.garrora.xes.xesapm.packet.base.PacketHelper
import com.garrora.xes.xesapm.packet.base.PacketType

/**
 * project：Apm
 * description：网络属性数据包
 */
class NetPropPacket : APMPacket {
    @Keep@JvmOverloads
    constructor():super(2, PacketType.NETWORK_PROP)

    @Keep
    constructor(logProBean: NetPropertyBean?, costTimes: Map<String, Long>?):this(){
        setMonitorType(MonitorLogType.NETWORK)
        setNetworkLogEntity(PacketHelper.createNetPropertyObject(logProBean, costTimes))
    }
}
