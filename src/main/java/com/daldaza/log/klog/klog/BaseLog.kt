/*
 * Splits a message into consecutive chunks of at most MAX_LENGTH characters and sends each chunk,
 * in order and under the same tag, to the android.util.Log method matching the KLog level
 * constant.
 */
package com.daldaza.log.klog.klog

import android.util.Log
import com.daldaza.log.klog.KLog

/**
 * <pre>
 *     desc   : 默认的单行日志输出
 * </pre>
 */
internal object BaseLog {

    private const val MAX_LENGTH = 0x0FA0   //如果只想输出指定长度的，可以将其改小

    fun printDefault(type: Int, tag: String, msg: String) {
        val len = msg.length
        // With len at exactly twice MAX_LENGTH, countOfSub is 2, so two full chunks print and then
        // the tail substring(index, len) is empty and is printed as an empty line.
        val countOfSub = len / MAX_LENGTH
        if (countOfSub > 0) {
            var index = 0
            for (i in 0 until countOfSub) {
                val sub = msg.substring(index, index + MAX_LENGTH)
                printSub(type, tag, sub)
                index += MAX_LENGTH
            }
            val sub = msg.substring(index, len)
            printSub(type, tag, sub)
        } else {
            printSub(type, tag, msg)
        }
    }

    private fun printSub(type: Int, tag: String, sub: String) {
        when {
            type == KLog.v -> Log.v(tag, sub)
            type == KLog.d -> Log.d(tag, sub)
            type == KLog.i -> Log.i(tag, sub)
            type == KLog.w -> Log.w(tag, sub)
            type == KLog.e -> Log.e(tag, sub)
            // A type matching none of the KLog constants prints nothing.
            type == KLog.a -> Log.wtf(tag, sub)
        }
    }
}
