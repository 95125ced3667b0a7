/*
 * Wraps one sampled main-thread stack, together with a count of how many consecutive identical
 * samples it stands for. It formats the stack as report text and rejects stacks whose top frame
 * starts with an ignored prefix. The analysis util creates these beans, increments their count,
 * and filters them by isStacksEnable.
 */
package com.garrora.xes.xesapm.analytics.anr

import com.garrora.xes.xesapm.utils.LogUtil
import java.util.concurrent.atomic.AtomicInteger

class BlockStackAnalysisBean(var stackArray: Array<StackTraceElement>) {

    /**
     * Starts at 1 because the bean counts its own sample.
     */
    val duplicateSize = AtomicInteger(1)

    fun duplicateSizeIncrement() {
        duplicateSize.incrementAndGet()
    }

    /**
     * Returns false for an empty stack, for a top frame that starts with any FILTER_IGNORE prefix,
     * or if converting the frame to a string throws.
     */
    fun isStacksEnable(): Boolean {

        if (stackArray.isEmpty()) {
            LogUtil.w(LOG_TAG,"check stack enable . and stack is null or empty . ")
            return false
        }
        try {
            val firstLineStr = stackArray.first().toString()
            for (filter in FILTER_IGNORE) {
                if (firstLineStr.startsWith(filter)) {
                    LogUtil.w(LOG_TAG,"check stack enable . and stack first element is start with : $filter ")
                    return false
                }
            }
            return true
        } catch (e: Exception) {
            LogUtil.e(LOG_TAG,"check stack enable error : ${e.message}")
        }
        return false
    }


    private fun getStackDescInfo(): String? {
        if (duplicateSize.get() > 1) {
            return "duplicate stack , and duplicate size = ${duplicateSize.get()}"
        }
        return null
    }


    /**
     * Returns null for a stack that is empty or rejected. Otherwise each frame is written as "at
     * <frame>" on its own line. When the count is above 1, a trailer line such as "-- duplicate
     * stack , and duplicate size = 3" is added.
     */
    fun getStackOutputStr(): StringBuilder? {

        if (stackArray.isEmpty()) {
            return null
        }
        if (!isStacksEnable()) {
            return null
        }
        val resultBuilder = StringBuilder()
        for (i in stackArray.indices) {
            resultBuilder.append("at " + stackArray[i] )
            resultBuilder.append('\n')
        }
        val stackDescInfo = getStackDescInfo()
        if (stackDescInfo != null) {
            resultBuilder.append("-- $stackDescInfo")
            resultBuilder.append('\n')
        }
        return resultBuilder
    }


    companion object {
        private const val LOG_TAG = "BlockStackAnalysisBean"

        /**
         * Prefixes checked against the string form of only the first, topmost frame.
         */
        private val FILTER_IGNORE: ArrayList<String> = arrayListOf(
                "android.os.MessageQueue.nativePollOnce",
                "com.networkbench.agent",
                "com.garrora.xes.xesapm"
        )
    }

}
