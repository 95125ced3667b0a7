/*
 * Builds the JSON packets the monitoring code reports: crash and ANR records, memory, CPU,
 * battery, startup, behaviour-trail and network-request data, each filled from helper singletons
 * and ApmInstance. Common parameters take two steps: createSimplePPObject records time, session
 * and seqId when an event happens, and createPPObject(JSONObject) later turns that snapshot into
 * the full common-parameter object. The full object is built once into the shared ppObjectCache.
 * Later calls refresh only a few fields, under a synchronized method, and each caller gets back
 * its own copy.
 */
package com.garrora.xes.xesapm.packet.base

import android.text.TextUtils
import com.google.gson.Gson
import com.garrora.xes.xesapm.ApmInstance
import com.garrora.xes.xesapm.asm.ApmMethod
import com.garrora.xes.xesapm.model.BatteryInfo
import com.garrora.xes.xesapm.network.plugin.NetPropertyBean
import com.garrora.xes.xesapm.utils.AppInfoUtils
import com.garrora.xes.xesapm.utils.BehaviorTravelUtil
import com.garrora.xes.xesapm.utils.CpuUtil
import com.garrora.xes.xesapm.utils.DeviceUtils
import com.garrora.xes.xesapm.utils.LogSignManager
import com.garrora.xes.xesapm.utils.MemoryCollectUtil
import com.garrora.xes.xesapm.utils.NetworkUtil
import com.garrora.xes.xesapm.utils.PrivacyUtils
import com.garrora.xes.xesapm.utils.ThreadStackInfoUtil
import com.elbevio.basedatasupport.utils.ActivityManagerUtil
import org.json.JSONArray
import org.json.JSONObject
import java.text.SimpleDateFormat

/**
 * 数据包工厂类
 */
object PacketHelper {

    /**
     * 时间转字符串格式
     */
    private val simpleDateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
    /**
     * Millisecond precision with a numeric zone offset; used only for the crash packet's
     * startTime.
     */
    private val simpleDateFormat2 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
    /**
     * Seconds with a numeric zone offset; used only for crashTime, so the two crash timestamps are
     * written in different layouts.
     */
    private val simpleDateFormat3 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z")

    /**
     * 行为轨迹信息间隔时间毫秒数：半小时
     */
    private const val travelInterval = 30 * 60 * 1000L

    /**
     * 公共参数缓存
     */
    private var ppObjectCache = JSONObject()


    /**
     * 创建Crash数据包
     */
    fun createCrashObject(
        crashType: String,
        crashMessage: String,
        javaCrashStack: String,
        nativeCrashStack: String?,
        thread: Thread?,
        crashTime: Long,
        startTime: Long
    ): JSONObject {
        val crashObject = JSONObject()

        // 异常信息
        crashObject.put("crashMessage", crashMessage)
        crashObject.put("crashTime", simpleDateFormat3.format(crashTime))
        crashObject.put("crashType", crashType)

        // Only ANR packets get crashTimeInterval: the milliseconds from startTime to crashTime,
        // e.g. start 10000 and crash 25000 give 15000.
        if ("anr" == crashType) {
            crashObject.put("crashTimeInterval", crashTime - startTime)
        }
        crashObject.put("javaCrashStacktrace", javaCrashStack)

        // 所有线程的堆栈信息
        val threadInfo = JSONArray()
        // The stack lookup result is wrapped in a JSONObject and becomes the single element of the
        // threadCrashStack array; the lookup runs even when thread is null.
        val threadObject =
            JSONObject(ThreadStackInfoUtil.getOtherThreadStackInfo(thread))
        threadInfo.put(threadObject)
        crashObject.put("threadCrashStack", threadInfo)

        // 进程
        crashObject.put("processId", AppInfoUtils.getProcessId().toString())
        crashObject.put(
            "processName",
            AppInfoUtils.getProcessName(ApmInstance.application)
        )
        crashObject.put("startTime", simpleDateFormat2.format(startTime))

        // 导致当前crash的线程信息
        thread?.let {
            // When thread is null, threadId and threadName are left out of the packet entirely.
            crashObject.put("threadId", thread.id)
            crashObject.put("threadName", thread.name)
        }

        // native 异常信息
        crashObject.put("nativeCrashCode", "")
        crashObject.put("nativeCrashSignal", "")
        crashObject.put("nativeCrashBacktrace", "")
        // org.json removes a key when put is given null, so a crash with no native stack has no
        // nativeCrashStack key at all.
        crashObject.put("nativeCrashStack", nativeCrashStack)
        return crashObject
    }

    /**
     *  创建内存信息包
     */
    fun createMemDetailsObject(): JSONObject {
        val memDetailsObject = JSONObject()
        val memObject = JSONObject()
        // ramInfo is attached before it is filled; the packet holds the same object, so the puts
        // below still appear in it.
        memDetailsObject.put("ramInfo", memObject)

        val memModel = MemoryCollectUtil.getBaseMemInfo(ApmInstance.application)
        memObject.put("availMemKb", memModel.availMemKb)
        memObject.put("isLowMemory", memModel.isLowMemory)
        memObject.put("lowMemThresholdKb", memModel.lowMemThresholdKb)
        memObject.put("totalMemKb", memModel.totalMemKb)
        return memDetailsObject
    }

    /**
     * 创建路径包
     */
    fun createTravelInfoObject(currTime: Long): JSONArray {
        val array = JSONArray()
        var i = 0
        // Keys are behaviour timestamps in milliseconds; entries are visited in the map's own
        // iteration order.
        val travelInfo: Map<Long, BehaviorTravelUtil.Behavior> =
            BehaviorTravelUtil.getInstance().getTravelInfo()
        val keySet: Set<Long> = travelInfo.keys
        for (key in keySet) {
            // 半小时以前的进行忽略
            if (currTime - key > travelInterval) {
                continue
            }
            // 区间只取20个
            if (i >= 20) {
                break
            }
            val behavior = travelInfo[key] ?: continue
            val currJsonObject = JSONObject()
            //到crash时候的时间间隔(秒)
            val interval = if (behavior.time >= currTime) 0L else (currTime - behavior.time) / 1000
            currJsonObject.put("interval", interval)
            currJsonObject.put("time", behavior.time)
            currJsonObject.put("scene", behavior.scene)
            currJsonObject.put("event", behavior.event)
            array.put(currJsonObject)
            i += 1
        }
        return array
    }

    /**
     * 创建CPU信息包
     */
    fun createCpuInfoObject(): JSONObject {
        val cpuObject = JSONObject()
        // Only the app CPU rate from the cpuTime() result is reported.
        val cpuInfo = CpuUtil.getInstance().cpuTime()
        cpuObject.put("appCpuRatio", cpuInfo.cpuRate)
        return cpuObject
    }

    /**
     * 创建电池信息包
     */
    fun createBatteryObject(batteryInfo: BatteryInfo): JSONObject {
        val batteryObject = JSONObject()
        batteryObject.put("health", batteryInfo.health)
        batteryObject.put("level", batteryInfo.level)
        batteryObject.put("plugged", batteryInfo.plugged)
        batteryObject.put("present", batteryInfo.present)
        batteryObject.put("scale", batteryInfo.scale)
        batteryObject.put("status", batteryInfo.status)
        batteryObject.put("technology", batteryInfo.technology)
        batteryObject.put("temperature", batteryInfo.temperature)
        batteryObject.put("voltage", batteryInfo.voltage)
        return batteryObject
    }

    /**
     * 创建启动信息包
     */
    fun createStartupObject(
        startupType: String?,
        startupTime: Long,
        applicationTime: Long,
        adTime: Long,
        startupHomeTime: Long,
        eventStartTime: Long
    ): JSONObject {
        val startupObject = JSONObject()
        startupObject.put("startupType", startupType)
        startupObject.put("startupTime", startupTime)
        startupObject.put("applicationTime", applicationTime)
        startupObject.put("adTime", adTime)
        startupObject.put("startupHomeTime", startupHomeTime)

        // The scene is the activity current when this packet is built, not necessarily the one
        // shown at startup.
        val activityName = ActivityManagerUtil.getInstance().activityName

        startupObject.put("scene", activityName)
        return startupObject
    }

    /**
     * 创建 Network对应的数据包
     */
    fun createNetPropertyObject(netProperty: NetPropertyBean?, costTimes: Map<String, Long>?): JSONObject {
        val netPropertyObject = JSONObject()
        // With a null netProperty the result is an empty object, and costTimes is ignored as well.
        if (netProperty != null) {
            netPropertyObject.put("requestStatus", netProperty.requestStatus)
            netPropertyObject.put("requestUrl", netProperty.requestUrl)
            netPropertyObject.put("scene", netProperty.scene)
            netPropertyObject.put("httpCode", netProperty.httpCode)
            netPropertyObject.put("host", netProperty.host)
            netPropertyObject.put("httpType", netProperty.httpType)
            netPropertyObject.put("dns", netProperty.dns)
            netPropertyObject.put("domain", netProperty.domainName)
            netPropertyObject.put("startTime", netProperty.startTime)
            netPropertyObject.put("speed", netProperty.speed)
            netPropertyObject.put("traceId", netProperty.traceId)
            // linkTrace is stored as a JSON string produced by Gson, not as a nested JSON object.
            netPropertyObject.put("linkTrace",Gson().toJson(netProperty.linkTrace))
            netPropertyObject.put("mediaType", netProperty.mediaType)
            netPropertyObject.put("costTime", netProperty.costTime)
            netPropertyObject.put("sysErrorCode", netProperty.sysErrorCode)
            netPropertyObject.put("sysErrorMsg", netProperty.sysErrorMsg)
            netPropertyObject.put("pageIndex", "" + ApmMethod.PAGE_INDEX.toString())
            // The cost entries are written after the fixed fields, so a key such as "costTime"
            // overwrites the value from netProperty.
            costTimes?.let {
                for (entry in it.entries){
                    netPropertyObject.put(entry.key, entry.value)
                }
            }
        }
        return netPropertyObject
    }

    /**
     * 以简单的公参Json创建数据包
     */
    fun createPPObject(simplePPObject: JSONObject): JSONObject {
        // Values in the snapshot win; the current clock, session and seqId are used only for keys
        // the snapshot lacks.
        val timestamp = simplePPObject.optString("time",System.currentTimeMillis().toString())
        val session = simplePPObject.optLong("session", LogSignManager.getInstance().getSession(ApmInstance.application))
        val seqId = simplePPObject.optLong("seqId", LogSignManager.getInstance().seqId)
        return createPPObject(timestamp,session,seqId)
    }

    /**
     * 给原有数据包封装一层公共参数数据包
     */
    @Synchronized
    private fun createPPObject(timestamp: String,session :Long, seqId: Long): JSONObject {
        // The app_clientid key marks the cache as built. Later calls refresh only user_id and
        // access, so fields such as lt, ver and the external commonParams keep their values from
        // the first build.
        if(ppObjectCache.has("app_clientid")){
            ppObjectCache.put("user_id", ApmInstance.configuration.userId)
            val networkType = NetworkUtil.getNetworkType(ApmInstance.application)
            ppObjectCache.put("access", networkType.value)
        }else{
            // On the first call the cache is empty, so the full common-parameter object is built
            // and kept.
            ppObjectCache = createPPObject()
        }

        // time, session and seqId are overwritten on every call with the caller's values,
        // replacing those from the build or from the previous call.
        ppObjectCache.put("time", "" + timestamp.toString())
        ppObjectCache.put("session", session)
        ppObjectCache.put("seqId", seqId)
        // A copy of the cache is returned, so each caller holds its own instance, and the next
        // call does not rewrite its time, session and seqId.
        return JSONObject(ppObjectCache.toString())
    }

    /**
     * 创建简易公参
     */
    fun createSimplePPObject(): JSONObject {
        // Records the event's own time, session and seqId, so the packet wrapped later still
        // carries the values from when the event happened.
        val ppObject = JSONObject()
        ppObject.put("time", System.currentTimeMillis().toString())
        ppObject.put("session", LogSignManager.getInstance().getSession(ApmInstance.application))
        ppObject.put("seqId", LogSignManager.getInstance().seqId)
        return ppObject
    }

    /**
     * 创建公共参数包
     */
    private fun createPPObject(): JSONObject {
        val ppObject = JSONObject()
        ppObject.put("app_clientid", ApmInstance.configuration.clientId)
        ppObject.put("devid", "8")    // 客户端类型
        ppObject.put("user_id", ApmInstance.configuration.userId)
        // A configured deviceId takes precedence; a null or empty one falls back to
        // PrivacyUtils.getDeviceId().
        if (!TextUtils.isEmpty(ApmInstance.configuration.deviceId)) {
            ppObject.put(
                "clientIdentifier",
                ApmInstance.configuration.deviceId
            )
        } else {
            ppObject.put("clientIdentifier", PrivacyUtils.getDeviceId())
        }
        ppObject.put("br", PrivacyUtils.getDeviceBrand())
        ppObject.put("dm", PrivacyUtils.getSystemModel())
        val networkType = NetworkUtil.getNetworkType(ApmInstance.application)
        ppObject.put("access", networkType.value)
        ppObject.put("ver", AppInfoUtils.getVersionName(ApmInstance.application))
        // The same version code is written twice: vn as a string and vnNum as a number.
        ppObject.put("vn", AppInfoUtils.getVersionCode(ApmInstance.application).toString())
        ppObject.put("vnNum", AppInfoUtils.getVersionCode(ApmInstance.application))
        ppObject.put("cit", ApmInstance.configuration.city)
        ppObject.put("pro", "")
        ppObject.put("os", PrivacyUtils.getSystemVersion())
        val currentTimeMillis = System.currentTimeMillis()
        // lt is human-readable local time, while time holds the same moment as epoch milliseconds
        // in a string.
        ppObject.put("lt", simpleDateFormat.format(currentTimeMillis))
        ppObject.put("time", "" + currentTimeMillis.toString())
        ppObject.put("session", LogSignManager.getInstance().getSession(ApmInstance.application))
        ppObject.put("seqId", LogSignManager.getInstance().seqId)
        ppObject.put("apmVer", "2.1.18")
        ppObject.put("isRoot", DeviceUtils.isRoot)
        //// 公共参数外部补充 ////
        val commonParams = ApmInstance.configuration.commonParams
        // External common parameters are applied last, so a key such as "ver" or "os" replaces the
        // built-in value.
        for (entry in commonParams.entries) {
            ppObject.put(entry.key, entry.value)
        }
        return ppObject
    }
}
