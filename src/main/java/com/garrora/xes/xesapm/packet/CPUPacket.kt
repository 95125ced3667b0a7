/*
 * Samples CPU usage through PacketHelper as soon as the packet is built. Unlike most packets here,
 * even the no-arg constructor fills in the monitor type, info type and trace info.
 */
package com.garrora.xes.xesapm.packet

import androidx.annotation.Keep
import com.garrora.xes.xesapm.packet.base.APMPacket
import com.garrora.xes.xesapm.packet.base.MonitorLogType
import com.garrora.xes.xesapm.packet.base.PacketHelper
import com.garrora.xes.xesapm.packet.base.PacketType

/**
 * project：Apm
 * description：cpu占用
 */
class CPUPacket : APMPacket {
    companion object{
        const val INFO_TYPE_CPU = "4"
    }
    @Keep@JvmOverloads
    constructor():super(2, PacketType.CPU){
        setMonitorType(MonitorLogType.PERFORMANCE)
        setInfoType(INFO_TYPE_CPU)
        setTraceInfo(PacketHelper.createCpuInfoObject())
    }
}
