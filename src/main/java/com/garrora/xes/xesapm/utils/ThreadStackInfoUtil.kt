/*
 * Turns thread stacks into text for reports and picks one frame to identify a crash, a native
 * crash or a block. getOtherThreadStackInfo formats up to two threads from one snapshot through
 * stacksToStr, taking the main thread first. The message getters all go through
 * getStackIdentificationStr, which prefers a frame from packageName. That field must therefore be
 * set beforehand for the app's own frames to be matched.
 */
package com.garrora.xes.xesapm.utils

import android.os.Looper
import android.text.TextUtils

import com.garrora.xes.xesapm.analytics.anr.BlockStackAnalysisBean

import java.util.ArrayList
import java.util.HashMap

import org.json.JSONException
import org.json.JSONObject

object ThreadStackInfoUtil {
    /**
     * Counts every entry in the result map, so the main thread, when included, takes one of the
     * two places.
     */
    private const val threadMaxSize = 2 //最多只获取两个线程信息（含主线程）。

    var packageName: String? = null

    /**
     * 获取其他线程堆栈信息
     *
     * @param excludeT 需要排除的线程
     * @return 线程名到堆栈string的map
     */
    fun getOtherThreadStackInfo(excludeT: Thread?): HashMap<String, String> {
        val threadMaps = HashMap<String, String>()
        //获取主线程
        val mainLooper = Looper.getMainLooper()
        val main = mainLooper.thread
        val allStackTraces = Thread.getAllStackTraces()
        if (allStackTraces == null || allStackTraces.isEmpty()) {
            return threadMaps
        }
        try {
            val iterator = allStackTraces.keys.iterator()

            // 主线程
            if (excludeT != main && allStackTraces.containsKey(main)) {
                JSONObject()
                val stackTraceElements = allStackTraces[main]!!
                // Added before the loop, so the main thread takes a place ahead of other threads;
                // if main is excluded or missing, two other threads can be returned.
                threadMaps[main.name] = stacksToStr(stackTraceElements)
            }
            // 其他线程
            while (iterator.hasNext()) {
                val thread = iterator.next()
                if (thread == null) {
                    continue
                }
                if (excludeT != null && excludeT == thread) {
                    continue
                }
                if (thread == main) {
                    continue
                }
                val stackTraceElements = allStackTraces[thread]
                if (stackTraceElements == null || stackTraceElements.isEmpty()) {
                    continue
                }
                // Keyed by thread name, so a later thread with the same name replaces an earlier
                // one instead of filling another place. Threads with no frames were skipped above
                // and use no place.
                threadMaps[thread.name] = stacksToStr(stackTraceElements)
                if (threadMaps.size >= threadMaxSize) {
                    return threadMaps
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return threadMaps
    }

    /**
     * Writes each non-null frame whose text is non-empty as "at" plus the frame, one per line, and
     * stops after 60 such lines. For example, three frames give three lines with no newline after
     * the last.
     */
    fun stacksToStr(stacks: Array<out StackTraceElement?>?): String =
            run {
                if (stacks == null || stacks.isEmpty()) {
                    ""
                } else {
                    val sb = StringBuilder()
                    var stackStr: String?
                    var stackStrFormat: String
                    var i = 0
                    for ((index, stack) in stacks.withIndex()) {
                        if (stack != null) {
                            stackStr = stack.toString()
                            if (!TextUtils.isEmpty(stackStr)) {
                                i++
                                stackStrFormat = "at $stackStr"
                                // 最多 60 行，或到达数组末尾时不再追加换行
                                if (i == 60 || index == stacks.size - 1) {
                                    sb.append(stackStrFormat)
                                    break
                                } else {
                                    sb.append(stackStrFormat).append('\n')
                                }
                            }
                        }
                    }
                    sb.toString()
                }
            }

    /**
     * A null throwable gives the empty string. Otherwise the message is used when non-empty, and
     * the identifying frame when it is not; in that case the result is never null.
     */
    fun getCrashMessage(e: Throwable?): String? {
        if (e == null) {
            return ""
        }
        val simpleMessage = e.message
        return if (TextUtils.isEmpty(simpleMessage)) {
            getStackIdentificationStr(e.stackTrace, true)
        } else simpleMessage
    }

    /**
     * Joins the frames of all beans in list order and searches them as one stack; returns null for
     * an empty list or when no frame qualifies.
     */
    fun getBlockMessage(stacks: List<BlockStackAnalysisBean>): String? {
        if (stacks.isEmpty()) {
            return null
        }
        val barr = ArrayList<StackTraceElement>()
        for (bean in stacks) {
            barr.addAll(bean.stackArray)
        }
        val array: Array<StackTraceElement> = barr.toTypedArray()
        return getStackIdentificationStr(array, false)
    }

    /**
     * Null or empty input gives null rather than the empty string.
     */
    fun getNativeCrashMessage(stackTraceElements: Array<StackTraceElement>?): String? {
        return if (stackTraceElements != null && stackTraceElements.isNotEmpty()) getStackIdentificationStr(stackTraceElements, true) else null
    }

    /**
     * Skips frames with no class or file name, and frames whose class starts with java, android or
     * com.android. The first remaining frame under packageName is returned at once; otherwise the
     * last remaining frame is used. For example, with packageName com.app, the frames
     * java.lang.Thread.run, com.lib.A.x and com.app.B.y give com.app.B.y. With packageName null,
     * com.lib.A.x followed by com.lib.C.z gives com.lib.C.z.
     */
    private fun getStackIdentificationStr(stacks: Array<StackTraceElement>?, notNull: Boolean): String? {
        if (stacks == null || stacks.isEmpty()) {
            return if (notNull) "" else null
        }
        try {
            var errorThreadStackTrace2: String? = null
            var errorThreadStackTrace3: String? = null
            var str: String
            for (stack in stacks) {
                str = stack.getClassName()
                if (!TextUtils.isEmpty(str)) {
                    if (TextUtils.isEmpty(stack.getFileName())) {
                        continue
                    }
                    if (str.startsWith("java")) {
                        continue
                    }
                    if (str.startsWith("android")) {
                        continue
                    }
                    if (str.startsWith("androidx")) {
                        continue
                    }
                    if (str.startsWith("com.android")) {
                        continue
                    }
                    if (errorThreadStackTrace3 == null || errorThreadStackTrace3.isEmpty()) {
                        if (str.contains("xesapm") || str.startsWith("xcrash")) {
                            errorThreadStackTrace3 = stack.toString()
                        }
                    }

                    // packageName is manual settings
                    if (packageName != null && packageName!!.isNotEmpty() && str.startsWith(packageName!!)) {
                        return stack.toString()
                    }
                    errorThreadStackTrace2 = stack.toString()
                }
            }
            if (errorThreadStackTrace2 != null && errorThreadStackTrace2.isNotEmpty()) {
                return errorThreadStackTrace2
            }
            if (errorThreadStackTrace3 != null && errorThreadStackTrace3.isNotEmpty()) {
                return errorThreadStackTrace3
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached when no frame passed the filters or an exception was caught; with notNull, the
        // first frame is returned whatever its class.
        return if (notNull) stacks[0].toString() else null
    }

}
