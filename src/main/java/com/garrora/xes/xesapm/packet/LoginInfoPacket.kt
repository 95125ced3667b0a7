/*
 * A user-custom packet that stores a caller-supplied login JSON object as login info, tagged with
 * INFO_TYPE_LOGIN.
 */
package com.garrora.xes.xesapm.packet

import androidx.annotation.Keep
import com.garrora.xes.xesapm.packet.base.APMPacket
import com.garrora.xes.xesapm.packet.base.MonitorLogType
import com.garrora.xes.xesapm.packet.base.PacketType
import org.json.JSONException
import org.json.JSONObject

/**
 * @Description APP登录数据包
 */
class LoginInfoPacket : APMPacket {
    companion object{
        /**
         * Login packets share the USER_CUSTOM monitor type with SignupPayInfoPacket; this info
         * type is what tells them apart.
         */
        const val INFO_TYPE_LOGIN = "1"
    }
    @Keep@JvmOverloads
    constructor():super(1, PacketType.LOGIN_BEHAVIOR)

    @Keep
    @Throws(JSONException::class)
    constructor(content:JSONObject):this(){
        setMonitorType(MonitorLogType.USER_CUSTOM)
        setInfoType(INFO_TYPE_LOGIN)
        setLoginInfo(content)
    }
}
