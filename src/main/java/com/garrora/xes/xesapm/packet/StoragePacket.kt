/*
 * Reports three storage sizes (cache, data and code) as performance trace info.
 */
package com.garrora.xes.xesapm.packet

import androidx.annotation.Keep
import com.garrora.xes.xesapm.packet.base.APMPacket
import com.garrora.xes.xesapm.packet.base.MonitorLogType
import com.garrora.xes.xesapm.packet.base.PacketType
import org.json.JSONException
import org.json.JSONObject

/**
 * project：Apm
 * description：存储数据包
 */
class StoragePacket : APMPacket {
    @Keep@JvmOverloads
    constructor():super(2, PacketType.STORAGE)

    @Keep
    @Throws(JSONException::class)
    constructor(cacheSize: Long, dataSize: Long, codeSize: Long): this(){
        setMonitorType(MonitorLogType.PERFORMANCE)
        setInfoType("8")
        setTraceInfo(getTraceInfo(cacheSize, dataSize, codeSize))
    }

    @Throws(JSONException::class)
    private fun getTraceInfo(cacheSize: Long, dataSize: Long, codeSize: Long): JSONObject {
        val traceInfo = JSONObject();
        // Each Long is converted to Double before it is stored, so the JSON holds floating-point
        // numbers; 1024 is written as 1024.0. Values above 2^53 can lose precision in this
        // conversion.
        traceInfo.put("cacheSize", cacheSize.toDouble());
        traceInfo.put("dataSize", dataSize.toDouble());
        traceInfo.put("codeSize", codeSize.toDouble());
        return traceInfo;
    }
}
