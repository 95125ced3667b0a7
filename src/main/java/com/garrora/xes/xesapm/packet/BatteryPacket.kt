/*
 * Turns a BatteryInfo into a performance packet whose trace info is built by PacketHelper. The
 * no-arg constructor only sets the packet type and the leading super argument.
 */
package com.garrora.xes.xesapm.packet

import androidx.annotation.Keep
import com.garrora.xes.xesapm.model.BatteryInfo
import com.garrora.xes.xesapm.packet.base.APMPacket
import com.garrora.xes.xesapm.packet.base.MonitorLogType
import com.garrora.xes.xesapm.packet.base.PacketHelper
import com.garrora.xes.xesapm.packet.base.PacketType

/**
 * @Description 电量数据包
 */
class BatteryPacket : APMPacket {
    companion object{
        /**
         * Info type string sent with every battery packet built by the full constructor.
         */
        const val INFO_TYPE_BATTERY = "2"
    }
    @Keep@JvmOverloads
    constructor():super(2, PacketType.BATTERY)

    @Keep
    constructor(batteryInfo: BatteryInfo):this(){
        setMonitorType(MonitorLogType.PERFORMANCE)
        setInfoType(INFO_TYPE_BATTERY)
        setTraceInfo(PacketHelper.createBatteryObject(batteryInfo))
    }
}
