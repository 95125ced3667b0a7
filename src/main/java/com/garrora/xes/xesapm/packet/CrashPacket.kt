/*
 * Builds a crash-channel packet. The full constructor hands the Java stack, the optional native
 * stack, the thread and both times to PacketHelper for the crash object. It then adds travel info
 * derived from startTime, plus CPU and memory snapshots taken at construction.
 */
package com.garrora.xes.xesapm.packet

import androidx.annotation.Keep
import com.garrora.xes.xesapm.packet.base.APMPacket
import com.garrora.xes.xesapm.packet.base.MonitorLogType
import com.garrora.xes.xesapm.packet.base.PacketHelper
import com.garrora.xes.xesapm.packet.base.PacketType

/**
 * project：Apm
 * description：crash数据包
 */
class CrashPacket : APMPacket {
    @Keep@JvmOverloads
    constructor():super(0, PacketType.CRASH)

    /**
     * startTime feeds both the crash object and the travel info, so the two always agree on the
     * start time.
     */
    @Keep
    /*
        crashType:崩溃类型
        crashMessage:崩溃信息
        javaCrashStack:java堆栈
        nativeCrashStack:native堆栈
        thread:线程
        crashTime:crash时间
        startTime:启动时间
     */
    constructor(crashType:String,
                crashMessage:String,
                javaCrashStack:String,
                nativeCrashStack: String?,
                thread: Thread?,
                crashTime:Long,
                startTime:Long):this(){
        setMonitorType(MonitorLogType.CRASH)
        setInfoType("1")
        setCrashInfo(PacketHelper.createCrashObject(crashType, crashMessage, javaCrashStack, nativeCrashStack, thread, crashTime, startTime))
        setTravelInfo(PacketHelper.createTravelInfoObject(startTime))
        setCpuInfo(PacketHelper.createCpuInfoObject())
        setMemoryInfo(PacketHelper.createMemDetailsObject())
    }
}
