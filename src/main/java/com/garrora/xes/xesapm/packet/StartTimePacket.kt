/*
 * Records one app startup. The startup type and five timing values go to PacketHelper, which
 * builds the trace info.
 */
package com.garrora.xes.xesapm.packet

import androidx.annotation.Keep
import com.garrora.xes.xesapm.packet.base.APMPacket
import com.garrora.xes.xesapm.packet.base.MonitorLogType
import com.garrora.xes.xesapm.packet.base.PacketHelper
import com.garrora.xes.xesapm.packet.base.PacketType

/**
 * project：Apm
 * description：app启动时间数据包
 */
class StartTimePacket : APMPacket {
    @Keep@JvmOverloads
    constructor():super(0, PacketType.STARTUP)

    @Keep
    constructor(startupType: String, startupTime:Long, applicationTime:Long, adTime:Long, startupHomeTime:Long, eventStartTime:Long):this(){
        setMonitorType(MonitorLogType.PERFORMANCE)
        setInfoType("9")
        // The five Long timings are forwarded in the order given, so callers must keep that order;
        // swapping two does not fail to compile.
        setTraceInfo(PacketHelper.createStartupObject(startupType, startupTime, applicationTime, adTime, startupHomeTime, eventStartTime))
    }
}
