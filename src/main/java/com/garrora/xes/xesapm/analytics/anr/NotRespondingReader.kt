/*
 * Polls the system's list of processes in an error state for a not-responding entry, for roughly
 * the given block time, and copies that entry's long and short messages when it belongs to this
 * process. readNotRespondingInfo calls the private polling method, which sleeps the calling thread
 * in 500 ms steps until a match is found or the limit passes. Results live in longMsg and
 * shortMsg; with no match they keep their earlier values, which at the start are the empty string
 * and the default text.
 */
package com.garrora.xes.xesapm.analytics.anr

import android.app.ActivityManager
import android.content.Context
import com.garrora.xes.xesapm.ApmInstance
import com.garrora.xes.xesapm.utils.LogUtil

class NotRespondingReader(private val readerBlockTime: Long) {

    private val limitSize = 50

    /**
     * Stays empty until a matching entry of this process is read.
     */
    var longMsg = ""
        private set
    var shortMsg = "Dear developer,a slowly operation is blocking the main thread."
        private set

    private fun block2GetNotRespondingInfo(): ActivityManager.ProcessErrorStateInfo? {
        try {
            val activityManager =
                    ApmInstance.application.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            //每隔500ms轮询一次，直到超过阻塞时长
            val limitCount : Long = readerBlockTime/500
            // The loop test is a post-increment, so the body runs limitCount + 1 times; e.g.
            // readerBlockTime 2000 gives limitCount 4, five polls and about 2500 ms of sleep. A
            // block time under 500 gives a single poll.
            var count = 0
            do {
                // Can return null when no process is in an error state, hence the null check.
                val processErrorStateInfoList = activityManager.processesInErrorState
                if (processErrorStateInfoList != null) {
                    for (processErrorStateInfo in processErrorStateInfoList) {
                        if (processErrorStateInfo != null && processErrorStateInfo.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                            //命中无响应状态
                            return processErrorStateInfo
                        }
                    }
                }
                //尝试休眠500ms在获取
                try {
                    Thread.sleep(500)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } while (count++ < limitCount)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    fun readNotRespondingInfo() {
        LogUtil.d("TraceFileRunnable : 2222processAnrInfo.....")
        var processErrorStateInfo: ActivityManager.ProcessErrorStateInfo? = null
        try {
            processErrorStateInfo = block2GetNotRespondingInfo()
            if (processErrorStateInfo == null) {
                LogUtil.d("TraceFileRunnable : 3333processAnrInfo.....processErrorStateInfo 获取失败 ")
                LogUtil.d("can not find processErrorState")
            } else if (processErrorStateInfo.pid == android.os.Process.myPid()) {
                // Null messages are stored as empty strings.
                longMsg = processErrorStateInfo.longMsg ?:""
                shortMsg = processErrorStateInfo.shortMsg ?:""
            }
        } catch (t: Throwable) {
            LogUtil.e(t.message)
        }
        // Also true when the polling call threw before the assignment.
        if (processErrorStateInfo == null) {
            LogUtil.d("not catch ProcessErrorStateInfo")
        }
    }
}
