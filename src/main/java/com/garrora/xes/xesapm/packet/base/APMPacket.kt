/*
 * Holds one log record as a root JSON object whose "c" key points to a content object, which the
 * public setters write into. The first constructor builds both objects fresh, with a simple "pp"
 * entry. The second parses an existing record and falls back to an empty one if the text or its
 * "c" value is bad. initPacketParams stamps thread and time fields on the root and rebuilds "pp"
 * from its current value.
 */
package com.garrora.xes.xesapm.packet.base

import android.os.Looper
import android.util.Log

import com.garrora.xes.xesapm.utils.LogUtil

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 日志数据包
 *
 * 日志内容通过JSONObject的形式添加，涉及KEY的取值可参照“日志内容KEY”备注内容
 */
open class APMPacket {

    /**
     * 日志优先级
     */
    var priority = 2
    /**
     * 日志类型
     */
    var type: PacketType = PacketType.UNKNOWN

    /**
     * Captured once when the object is created. It is not written into the JSON, which gets its
     * own timestamp in initPacketParams.
     */
    var time = System.currentTimeMillis()

    /**
     * 根
     */
    private lateinit var rootObject: JSONObject

    /**
     * This is the same instance stored under LOG_CONTENT in rootObject, so setters change the root
     * without re-putting it.
     */
    private lateinit var contentObject: JSONObject

    /**
     * 日志的基础数据结构
     *
     * @param priority 日志优先级
     * @param type 日志类型
     */
    constructor(priority: Int, type: PacketType) {
        this.priority = priority
        this.type = type
        // Both lateinit fields must be assigned here, or any setter or getter would throw on first
        // access.
        init()
    }

    /**
     * 由已有的日志JSON字符串构建
     */
    constructor(jsonString: String, priority: Int, type: PacketType) {
        this.priority = priority
        this.type = type
        // Unlike init, this path adds no "pp" entry. getPPObject creates one lazily when
        // initPacketParams runs.
        parseJson(jsonString)
    }


    /**
     * It is public: calling it again replaces both objects, dropping every field set so far.
     */
    fun init() {
        rootObject = JSONObject()
        contentObject = JSONObject()
        setContent(contentObject)

        setPPObject(PacketHelper.createSimplePPObject())
    }

    private fun parseJson(jsonString: String) {
        try {
            rootObject = JSONObject(jsonString)
            // This throws if "c" is missing or is not an object. The catch then also discards the
            // parsed root, so other root fields in the input are lost.
            contentObject = rootObject.getJSONObject(LOG_CONTENT)
        } catch (ex: Exception) {
            LogUtil.e(Log.getStackTraceString(ex))
            rootObject = JSONObject()
            contentObject = JSONObject()
            setContent(contentObject)
        }
    }

    //=========================基础字段=====================================

    private fun setContent(content: JSONObject?) {
        rootObject.put(LOG_CONTENT, content)
    }

    /**
     * This returns the live root rather than a copy, so changes made by the caller alter the
     * packet.
     */
    fun toJsonObject(): JSONObject? {
        return rootObject
    }

    open fun toJsonString(): String {
        return rootObject.toString()
    }

    //==========日志内容KEY==================================
    fun setInfoType(type: String) {
        contentObject.put(INFO_TYPE, type)
    }

    fun getInfoType(): String {
        return try {
            // getString throws when the key is absent, so an unset info type yields "".
            contentObject.getString(INFO_TYPE)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    fun setMonitorType(type: MonitorLogType) {
        // This stores the enum's code rather than its name, e.g. LOCAL_FILE puts "6".
        contentObject.put(MONITOR_TYPE, type.type)
    }

    fun getMonitorType(): String {
        return try {
            contentObject.getString(MONITOR_TYPE)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }

    }

    fun setTraceInfo(info: JSONObject) {
        contentObject.put(TRACE_INFO, info)
    }

    fun setNetworkLogEntity(info: JSONObject) {
        contentObject.put(NETWORK_LOG_ENTITY, info)
    }

    fun setEventInfo(events: JSONArray) {
        contentObject.put(EVENT_INFO, events)
    }

    @Throws(JSONException::class)
    fun initPacketParams() {
        // The current "pp" is read before it is overwritten, so PacketHelper.createPPObject
        // receives the existing value. Its result then replaces the entry.
        val ppObject = getPPObject()

        rootObject.put(LOG_TYPE, 5)
        rootObject.put(THREAD_NAME, Thread.currentThread().name)
        rootObject.put(THREAD_ID, Thread.currentThread().id.toString())
        // This is true only on the thread owning the main Looper. A background thread with no
        // Looper gets null from myLooper, giving false.
        rootObject.put(IS_MAIN_THREAD, (Looper.getMainLooper() == Looper.myLooper()))
        // This is the time of this call, not the `time` field captured at construction.
        rootObject.put(TIMESTAMP, System.currentTimeMillis())

        setPPObject(PacketHelper.createPPObject(ppObject))
    }

    @Throws(JSONException::class)
    private fun getPPObject(): JSONObject {
        return try {
            // If "pp" is missing or not an object, an empty one is inserted and returned. The
            // caller therefore always gets an object that is stored in content.
            contentObject.getJSONObject(PP)
        } catch (e: Exception) {
            val ppObject = JSONObject()
            contentObject.put(PP, ppObject)
            ppObject
        }
    }

    private fun setPPObject(ppJson: JSONObject?) {
        contentObject.put(PP, ppJson)
    }

    fun setTravelInfo(travelInfo: JSONArray) {
        contentObject.put(TRAVEL_INFO, travelInfo)
    }

    fun setCpuInfo(cpuInfo: JSONObject) {
        contentObject.put(CPU_RATE_INFO, cpuInfo)
    }

    fun setMemoryInfo(memoryInfo: JSONObject) {
        contentObject.put(MEMORY_INFO, memoryInfo)
    }

    fun setCrashInfo(crashInfo: JSONObject) {
        contentObject.put(CRASH_INFO, crashInfo)
    }

    @Throws(JSONException::class)
    fun setUserLogInfo(userLogInfo: JSONObject) {
        contentObject.put(USER_LOG_INFO, userLogInfo)
    }

    @Throws(JSONException::class)
    fun setLoginInfo(loginInfo: JSONObject) {
        contentObject.put(LOGIN_INFO, loginInfo)
    }

    @Throws(JSONException::class)
    fun setPayInfo(applyPayInfo: JSONObject) {
        contentObject.put(PAY_INFO, applyPayInfo)
    }

    @Throws(JSONException::class)
    fun setPlayerInfo(playerInfo: JSONObject) {
        contentObject.put(PLAYER_INFO, playerInfo)
    }

    fun getUserLogInfo(): JSONObject? {
        return try {
            // A missing key makes get throw, and a non-object value fails the cast. Both are
            // caught and return null.
            contentObject.get(USER_LOG_INFO) as JSONObject?
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

    }

    fun setFileLogInfo(fileLogInfo: String) {
        val info = JSONObject()
        // The text is wrapped under SIMPLE_FILE_LOG_KEY so getFileLogInfo can tell it from an
        // arbitrary object stored under fileLogInfo.
        info.put(SIMPLE_FILE_LOG_KEY, fileLogInfo)
        contentObject.put(FILE_LOG_INFO, info)
    }

    fun getFileLogInfo(): String? {
        return try {
            // Example: setFileLogInfo("abc") stores {"ApmV2SimpleFileLogKey":"abc"}, so this
            // returns "abc". An object without that key returns its JSON text. A missing or
            // non-object entry returns "" via the catch.
            val fileLogInfo = contentObject.get(FILE_LOG_INFO) as JSONObject?
            when {
                fileLogInfo != null -> when {
                    fileLogInfo.has(SIMPLE_FILE_LOG_KEY) -> fileLogInfo.getString(SIMPLE_FILE_LOG_KEY)
                    else -> fileLogInfo.toString()
                }
                else -> ""
            }
        } catch (e: Exception) {
            ""
        }
    }

    //=========================基础字段=====================================

    companion object{
        //===================日志内容KEY================================

        const val LOG_CONTENT = "c"
        /**
         * These keys live inside the content object, and each has a setter above.
         */
        const val INFO_TYPE = "infoType"
        const val MONITOR_TYPE = "monitorLogType"
        const val TRACE_INFO = "traceInfo"
        const val NETWORK_LOG_ENTITY = "netWorkLogEntity"
        const val CPU_RATE_INFO = "cpuRateInfos"
        const val EVENT_INFO = "allEvents"
        const val MEMORY_INFO = "memoryDetailInfo"
        const val CRASH_INFO = "crashInfo"
        const val USER_LOG_INFO = "userLogInfo"
        const val LOGIN_INFO = "loginInfo"
        const val PAY_INFO = "applyPayInfo"
        const val PLAYER_INFO = "playerInfo"
        const val FILE_LOG_INFO = "fileLogInfo"
        /**
         * This key sits inside the fileLogInfo object, not directly in content.
         */
        const val SIMPLE_FILE_LOG_KEY = "ApmV2SimpleFileLogKey"

        //===================日志内容KEY================================
        const val TRAVEL_INFO = "travel"
        //===================日志公共部分=================================
        const val LOG_TYPE = "f"
        /**
         * These are root-level keys written by initPacketParams. PP is the exception: it lives
         * inside the content object.
         */
        const val THREAD_NAME = "n"
        const val PP = "pp"
        const val THREAD_ID = "i"
        const val IS_MAIN_THREAD = "m"
        const val TIMESTAMP = "l"
        //===================日志公共部分=================================
    }



}
