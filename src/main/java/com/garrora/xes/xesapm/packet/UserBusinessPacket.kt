package com.garrora.xes.xesapm.packet

import com.garrora.xes.xesapm.packet.base.APMFilePacket
import com.garrora.xes.xesapm.packet.base.MonitorLogType
import com.garrora.xes.xesapm.packet.base.PacketType

/**
 * Description: 用户自定义
 */
class UserBusinessPacket : APMFilePacket {

    /**
     * The super constructor builds the content object first; the setters below need it to exist.
     */
    constructor(content: String) : super(PacketType.USER_BUSINESS) {
        setMonitorType(MonitorLogType.LOCAL_FILE)
        setInfoType("3")
        setFileLogInfo(content)
    }

}
