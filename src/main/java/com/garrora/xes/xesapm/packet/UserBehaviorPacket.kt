/*
 * Stores a ready-made behaviour trail string as file log info without further processing. It uses
 * the same LOCAL_FILE monitor type and info type "2" as ActionPacket.
 */
package com.garrora.xes.xesapm.packet

import androidx.annotation.Keep
import com.garrora.xes.xesapm.packet.base.APMFilePacket
import com.garrora.xes.xesapm.packet.base.MonitorLogType
import com.garrora.xes.xesapm.packet.base.PacketType

/**
 * project：Apm
 * description：用户行为轨迹数据包
 */
class UserBehaviorPacket : APMFilePacket {
    @Keep@JvmOverloads
    constructor():super( PacketType.USER_BEHAVIOR)

    @Keep
    constructor(content:String):this(){
        setMonitorType(MonitorLogType.LOCAL_FILE)
        setInfoType("2")
        setFileLogInfo(content)
    }
}
