/*
 * A player-channel packet that stores the caller's JSON as player info. Its info type is the
 * integer argument as a string, so type 3 gives "3".
 */
package com.garrora.xes.xesapm.packet

import androidx.annotation.Keep
import com.garrora.xes.xesapm.packet.base.APMPacket
import com.garrora.xes.xesapm.packet.base.MonitorLogType
import com.garrora.xes.xesapm.packet.base.PacketType
import org.json.JSONException
import org.json.JSONObject

/**
 * @Description 播放器数据包
 */
class PlayerInfoPacket : APMPacket {
    @Keep@JvmOverloads
    constructor():super(1, PacketType.PLAYER_INFO)

    @Keep
    @Throws(JSONException::class)
    constructor(content:JSONObject, type:Int):this(){
        setMonitorType(MonitorLogType.PLAYER)
        setInfoType(type.toString())
        setPlayerInfo(content)
    }
}
