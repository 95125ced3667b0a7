/*
 * Builds a priority-1 real-time packet tagged user-custom with info type "0". Its user log info is
 * a JSON object copied from the given map.
 */
package com.garrora.xes.xesapm.packet

import com.garrora.xes.xesapm.packet.base.APMPacket
import com.garrora.xes.xesapm.packet.base.MonitorLogType
import com.garrora.xes.xesapm.packet.base.PacketType

import org.json.JSONException
import org.json.JSONObject

/**
 * Description: 用户实时自定义消息
 */
class UserRTPacket() : APMPacket(1, PacketType.USER_REALTIME) {

    companion object {
        const val INFO_TYPE_USER_RT = "0"
    }

    @Throws(JSONException::class)
    constructor(params: Map<String, Any>) : this() {
        val json = JSONObject()
        // Each map entry becomes one JSON key. A value that JSONObject.put rejects, such as a
        // non-finite Double, throws JSONException out of the constructor.
        for ((key, value) in params) {
            json.put(key, value)
        }
        setInfoType(INFO_TYPE_USER_RT)
        setMonitorType(MonitorLogType.USER_CUSTOM)
        setUserLogInfo(json)
    }

}
