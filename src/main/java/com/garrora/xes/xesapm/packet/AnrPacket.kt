/*
 * Builds a crash-channel packet for an ANR. It uses the same PacketHelper crash object as
 * CrashPacket, with an empty native stack and optional extra keys merged in. Travel, CPU and
 * memory snapshots are taken when the packet is constructed.
 */
package com.garrora.xes.xesapm.packet

import androidx.annotation.Keep
import com.garrora.xes.xesapm.packet.base.APMPacket
import com.garrora.xes.xesapm.packet.base.MonitorLogType
import com.garrora.xes.xesapm.packet.base.PacketHelper
import com.garrora.xes.xesapm.packet.base.PacketType

/**
 * project：Apm
 * description：anr数据包
 */
class AnrPacket : APMPacket {
    @Keep@JvmOverloads
    constructor():super(0, PacketType.ANR)

    @Keep
    constructor(
        crashType:String,
        crashMessage:String,
        javaCrashStack:String,
        thread: Thread?,
        crashTime:Long,
        startTime:Long,
        remarkInfo:Map<String, Any?>? = null):this(){
        setMonitorType(MonitorLogType.CRASH)
        setInfoType("1")
        val crashInfo = PacketHelper.createCrashObject(crashType, crashMessage, javaCrashStack, "", thread, crashTime, startTime)
        // Remark entries are put after the standard crash fields, so a key that matches one of
        // them overwrites it. A null map adds nothing.
        remarkInfo?.let {
            for ((key, value) in it) {
                crashInfo.put(key, value)
            }
        }
        setCrashInfo(crashInfo)
        setTravelInfo(PacketHelper.createTravelInfoObject(startTime))
        setCpuInfo(PacketHelper.createCpuInfoObject())
        setMemoryInfo(PacketHelper.createMemDetailsObject())
    }
}
