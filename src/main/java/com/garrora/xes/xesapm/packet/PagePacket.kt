/*
 * Describes one page open. getPageInfo copies identity and timing fields from a PageBean into
 * trace info. getEvents turns each recorded lifecycle callback into a time and name entry in an
 * event array. Both run in the constructor, so the PageBean must already hold its timings when the
 * packet is made.
 */
package com.garrora.xes.xesapm.packet

import android.text.TextUtils
import androidx.annotation.Keep
import com.garrora.xes.xesapm.asm.model.PageBean
import com.garrora.xes.xesapm.packet.base.APMPacket
import com.garrora.xes.xesapm.packet.base.MonitorLogType
import com.garrora.xes.xesapm.packet.base.PacketType
import org.json.JSONArray
import org.json.JSONObject

/**
 * project：Apm
 * description：页面打开时间数据包
 */
class PagePacket : APMPacket {
    @Keep@JvmOverloads
    constructor():super(2, PacketType.PAGE)

    @Keep
    constructor(pageInfo: PageBean): this(){
        setMonitorType(MonitorLogType.PERFORMANCE)
        setInfoType("11")
        setTraceInfo(getPageInfo(pageInfo))
        setEventInfo(getEvents(pageInfo))
    }

    private fun getPageInfo(pageBean: PageBean): JSONObject {
        val traceInfo = JSONObject()
        traceInfo.put("pageClassName", pageBean.pageClassName)
        traceInfo.put("pageHashCode", pageBean.hashCode)
        // pageIndex is sent as a string, not a number. The empty-string prefix leaves the text
        // unchanged, so index 3 becomes "3".
        traceInfo.put("pageIndex", "" + pageBean.pageIndex.toString())
        traceInfo.put("resumeTime", pageBean.resumeTime)
        traceInfo.put("focusTime", pageBean.focusTime)
        traceInfo.put("pageType", pageBean.pageType)
        // parentActivity is written only when an activity page name is set.
        if (!TextUtils.isEmpty(pageBean.activityPageName)) {
            traceInfo.put("parentActivity", pageBean.activityPageName)
        }
        return traceInfo
    }

    /**
     * Events are added in a fixed order: onAttach, onCreate, onCreateView, onStart, onResume, then
     * onWindowFocus. The order does not depend on their recorded times. Null callbacks are
     * skipped, so a bean with only onCreate and onResume set gives an array of two.
     */
    private fun getEvents(pageBean: PageBean): JSONArray {
        val eventInfo = JSONArray()
        // Each entry uses the same two keys, time and life, read from the recorded callback.
        if (pageBean.onAttach != null) {
            val event = JSONObject()
            event.put("time", pageBean.onAttach.time)
            event.put("life", pageBean.onAttach.lifeMethod)
            eventInfo.put(event)
        }
        if (pageBean.onCreate != null) {
            val event = JSONObject()
            event.put("time", pageBean.onCreate.time)
            event.put("life", pageBean.onCreate.lifeMethod)
            eventInfo.put(event)
        }
        if (pageBean.onCreateView != null) {
            val event = JSONObject()
            event.put("time", pageBean.onCreateView.time)
            event.put("life", pageBean.onCreateView.lifeMethod)
            eventInfo.put(event)
        }
        if (pageBean.onStart != null) {
            val event = JSONObject()
            event.put("time", pageBean.onStart.time)
            event.put("life", pageBean.onStart.lifeMethod)
            eventInfo.put(event)
        }
        if (pageBean.onResume != null) {
            val event = JSONObject()
            event.put("time", pageBean.onResume.time)
            event.put("life", pageBean.onResume.lifeMethod)
            eventInfo.put(event)
        }
        if (pageBean.onWindowFocus != null) {
            val event = JSONObject()
            event.put("time", pageBean.onWindowFocus.time)
            event.put("life", pageBean.onWindowFocus.lifeMethod)
            eventInfo.put(event)
        }
        return eventInfo
    }
}
