/*
 * Turns the raw stack samples of one stall into BlockStackAnalysisBean entries. doDuplicateRemoval
 * merges runs of identical consecutive samples into one bean with a count. doStackFilter then
 * removes beans whose stacks are rejected. AnrProcessingTask calls them in that order. In debug
 * configuration, each merged stack is logged at a level that rises with how often it repeated.
 */
package com.garrora.xes.xesapm.analytics.anr

import com.garrora.xes.xesapm.ApmInstance
import com.garrora.xes.xesapm.utils.LogUtil
import com.garrora.xes.xesapm.utils.ThreadStackInfoUtil

object BlockStackAnalysisUtil {

    private const val LOG_TAG = "BlockStackAnalysisUtil"


    /**
     * Only adjacent samples are merged, because each sample is compared with the last bean only.
     * For example, samples A,A,B,A give beans A(2), B(1), A(1). Null or empty input gives an empty
     * list, and a single sample gives one bean.
     */
    fun doDuplicateRemoval(originStacks: MutableList<Array<StackTraceElement>>?): MutableList<BlockStackAnalysisBean> {
        val stacksAfterRemove: MutableList<BlockStackAnalysisBean>
        if (originStacks.isNullOrEmpty()) {
            stacksAfterRemove = ArrayList()
        } else if (originStacks.size <= 1) {
            stacksAfterRemove = arrayListOf(BlockStackAnalysisBean(originStacks[0]))
        } else {
            stacksAfterRemove = ArrayList()
            for (itemArray in originStacks) {
                val isContainBean = isContainStacks(stacksAfterRemove, itemArray)
                if (isContainBean != null) {
                    LogUtil.i(LOG_TAG, "doDuplicateRemoval . stack is duplicate , do continue")
                    isContainBean.duplicateSizeIncrement()
                } else {
                    stacksAfterRemove.add(BlockStackAnalysisBean(itemArray))
                }
            }
            // Equal sizes mean no sample was merged. A result of one bean means every sample was
            // the same stack.
            if (originStacks.size == stacksAfterRemove.size) {
                LogUtil.i(LOG_TAG, "doDuplicateRemoval . have duplicate stacks , ANR may occur by single function block .")
            } else if (stacksAfterRemove.size <= 1) {
                LogUtil.i(LOG_TAG, "doDuplicateRemoval . have duplicate stacks , ANR occur by single function block .")
            } else {
                if (ApmInstance.configuration.debugging) {
                    for (bean in stacksAfterRemove) {
                        // Logging level follows the repeat count: debug for 1, warning for 2,
                        // error for more.
                        when (bean.duplicateSize.get()) {
                            1 -> {
                                LogUtil.d(LOG_TAG, "doDuplicateRemoval . duplicate stacks . #################################")
                                LogUtil.d(LOG_TAG, ThreadStackInfoUtil.stacksToStr(bean.stackArray))
                            }
                            2 -> {
                                LogUtil.w(LOG_TAG, "doDuplicateRemoval . duplicate stacks . #################################")
                                LogUtil.w(LOG_TAG, ThreadStackInfoUtil.stacksToStr(bean.stackArray))
                            }
                            else -> {
                                LogUtil.e(LOG_TAG, "doDuplicateRemoval . duplicate stacks . #################################")
                                LogUtil.e(LOG_TAG, ThreadStackInfoUtil.stacksToStr(bean.stackArray))
                            }
                        }

                    }
                } else {
                    LogUtil.i(LOG_TAG, "doDuplicateRemoval . have no duplicate stacks , ANR may occur by multi function block .")
                }
            }
        }
        return stacksAfterRemove
    }

    /**
     * Edits the given list in place through its iterator. It removes every bean whose
     * isStacksEnable returns false.
     */
    @Synchronized
    fun doStackFilter(beFilterData: MutableList<BlockStackAnalysisBean>) {
        val iterator = beFilterData.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (!next.isStacksEnable()) {
                iterator.remove()
            }
        }
    }

    private fun isContainStacks(stacks: MutableList<BlockStackAnalysisBean>, itemStacks: Array<StackTraceElement>): BlockStackAnalysisBean? {
        if (stacks.isEmpty()) {
            return null
        }
        // Only the most recently added bean is compared, which is what limits merging to
        // consecutive samples.
        val findIt = stacks.getOrNull(stacks.size - 1)
        return if (findIt != null && isStackArrayEquals(findIt.stackArray, itemStacks)) {
            findIt
        } else {
            null
        }
    }

    /**
     * Arrays of different length are never equal. Arrays of the same length are compared frame by
     * frame with StackTraceElement equality.
     */
    private fun isStackArrayEquals(stack1: Array<StackTraceElement>, stack2: Array<StackTraceElement>): Boolean {
        if (stack1.size != stack2.size) {
            return false
        }
        try {
            val stackArr = stack1
            for (i in stackArr.indices) {
                if (stackArr[i] != stack2[i]) {
                    return false
                }
            }
        } catch (ignore: Exception) {
        }
        return true
    }


}
