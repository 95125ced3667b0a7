/*
 * Wraps the caller's text as a local-file packet with info type "1". Serialising it yields only
 * that text, not a JSON tree.
 */
package com.garrora.xes.xesapm.packet

import com.garrora.xes.xesapm.packet.base.APMFilePacket
import com.garrora.xes.xesapm.packet.base.MonitorLogType
import com.garrora.xes.xesapm.packet.base.PacketType

/**
 * Description: 用户自定义
 */
class UserNetworkPacket : APMFilePacket {

    constructor(content: String) : super(PacketType.USER_NETWORK) {
        setMonitorType(MonitorLogType.LOCAL_FILE)
        setInfoType("1")
        setFileLogInfo(content)
    }

}
