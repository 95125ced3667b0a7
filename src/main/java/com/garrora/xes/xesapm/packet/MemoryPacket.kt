/*
 * Takes a memory snapshot in the no-arg constructor. getTraceInfoObject reads MemoryCollectUtil
 * synchronously through ApmInstance.application and copies its figures into trace info. The
 * current page name is added as scene.
 */
package com.garrora.xes.xesapm.packet

import androidx.annotation.Keep
import com.garrora.xes.xesapm.ApmInstance
import com.garrora.xes.xesapm.lifecycle.AppLifecycleManager
import com.garrora.xes.xesapm.packet.base.APMPacket
import com.garrora.xes.xesapm.packet.base.MonitorLogType
import com.garrora.xes.xesapm.packet.base.PacketType
import com.garrora.xes.xesapm.utils.MemoryCollectUtil
import org.json.JSONObject

/**
 * project：Apm
 * description：内存占用数据包
 */
class MemoryPacket : APMPacket {
    @Keep@JvmOverloads
    constructor():super(2, PacketType.MEMORY){
        setMonitorType(MonitorLogType.PERFORMANCE)
        setInfoType("5")
        setTraceInfo(getTraceInfoObject())
    }

    /**
     * 内存占用信息
     */
    private fun getTraceInfoObject(): JSONObject {
        // This call runs on the constructing thread, so building the packet waits for collection
        // to finish. The second argument is passed as false.
        val memInfo = MemoryCollectUtil.getMemInfoSync(ApmInstance.application, false);
        val traceInfo = JSONObject()
        traceInfo.put("availMemKb", memInfo.availMemKb);
        traceInfo.put("isLowMemory", memInfo.isLowMemory);
        traceInfo.put("lowMemThresholdKb", memInfo.lowMemThresholdKb);
        traceInfo.put("totalMemKb", memInfo.totalMemKb);
        // The PSS fields gain a Kb suffix in the JSON, and proMemKb is reported under the name
        // totalPssKb.
        traceInfo.put("dalvikPssKb", memInfo.dalvikPss);
        traceInfo.put("nativePssKb", memInfo.nativePss);
        traceInfo.put("otherPssKb", memInfo.otherPss);
        traceInfo.put("totalPssKb", memInfo.proMemKb);
        // With no current page name, JSONObject.put with a null value removes the key, so scene is
        // simply absent.
        traceInfo.put("scene", AppLifecycleManager.getCurrPageName())
        return traceInfo;
    }
}
