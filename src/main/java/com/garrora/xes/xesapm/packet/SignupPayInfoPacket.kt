/*
 * A user-custom packet that stores caller-supplied payment JSON unchanged as pay info. It differs
 * from LoginInfoPacket only in packet type, info type and the setter it calls.
 */
package com.garrora.xes.xesapm.packet

import androidx.annotation.Keep
import com.garrora.xes.xesapm.packet.base.APMPacket
import com.garrora.xes.xesapm.packet.base.MonitorLogType
import com.garrora.xes.xesapm.packet.base.PacketType
import org.json.JSONException
import org.json.JSONObject

/**
 * @Description 支付数据包
 */
class SignupPayInfoPacket : APMPacket {
    companion object{
        const val INFO_TYPE_SIGNUP_PAY = "2"
    }
    @Keep@JvmOverloads
    constructor():super(1, PacketType.PAY_INFO)

    @Keep
    @Throws(JSONException::class)
    constructor(content:JSONObject):this(){
        setMonitorType(MonitorLogType.USER_CUSTOM)
        setInfoType(INFO_TYPE_SIGNUP_PAY)
        setPayInfo(content)
    }
}
