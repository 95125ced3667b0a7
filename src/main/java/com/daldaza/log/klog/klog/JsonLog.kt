/*
 * Pretty-prints a JSON object or array string using KLog.JSON_INDENT, then writes the head string
 * and the JSON line by line as debug logs framed by two KLogUtil.printLine calls, a top one before
 * and a bottom one after.
 */
package com.daldaza.log.klog.klog

import android.util.Log
import com.daldaza.log.klog.KLog
import com.daldaza.log.klog.KLogUtil
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * <pre>
 *     desc   : JSON格式的输出
 * </pre>
 */
internal object JsonLog {

    fun printJson(tag: String, msg: String, headString: String) {

        var tmpMsg = msg
        // Text that fails to parse, or starts with neither bracket, is printed as given.
        try {
            if (tmpMsg.startsWith("{")) {
                val jsonObject = JSONObject(tmpMsg)
                tmpMsg = jsonObject.toString(KLog.JSON_INDENT)
            } else if (tmpMsg.startsWith("[")) {
                val jsonArray = JSONArray(tmpMsg)
                tmpMsg = jsonArray.toString(KLog.JSON_INDENT)
            }
        } catch (e: JSONException) {
        }
        KLogUtil.printLine(tag, true)
        // Splitting on KLog.LINE_SEPARATOR gives one log call per line, so each line carries the
        // "║ " border prefix; trailing empty pieces are dropped.
        val lines = (headString + KLog.LINE_SEPARATOR + tmpMsg).split(KLog.LINE_SEPARATOR!!.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        for (line in lines) {
            Log.d(tag, "║ $line")
        }
        KLogUtil.printLine(tag, false)
    }

}
