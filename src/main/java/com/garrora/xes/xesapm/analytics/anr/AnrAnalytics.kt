/*
 * Detects main-thread stalls from main looper dispatch BEGIN/END events, using a listener
 * registered in start and removed in stop. A BEGIN records the time and starts stack collection on
 * one worker thread. The matching END collects the sampled stacks, ends collection, and passes
 * them to an AnrProcessingTask run through TaskHelper. That task drops stalls below the short
 * threshold, removes duplicate and filtered stacks, and attaches logcat and not-responding text.
 * It then labels the stall and calls reportBlockMessage, which builds an AnrPacket for
 * processPacket. BEGIN and END must alternate; a repeated event is logged and ignored.
 */
package com.garrora.xes.xesapm.analytics.anr

import android.os.Looper
import android.text.TextUtils
import com.garrora.xes.xesapm.analytics.base.AnalyticsType
import com.garrora.xes.xesapm.analytics.base.BaseAnalytics
import com.garrora.xes.xesapm.packet.AnrPacket
import com.garrora.xes.xesapm.task.OneTimeTaskRunnable
import com.garrora.xes.xesapm.task.TaskHelper
import com.garrora.xes.xesapm.utils.LogCatManager
import com.garrora.xes.xesapm.utils.LogUtil
import com.garrora.xes.xesapm.utils.ThreadStackInfoUtil
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 *
 * 卡顿， ANR 分析
 *
 */
class AnrAnalytics : BaseAnalytics(AnalyticsType.ANR) {

    /**
     * The kind of the last accepted event, true for BEGIN. It starts false, so an END that arrives
     * before any BEGIN counts as a repeat and is dropped.
     */
    @Volatile
    private var perReceivePrintBeginStatus = false

    /**
     * One worker thread runs the BEGIN and END work in the order they arrive, so the END work
     * reads the startTimeMillis set by its BEGIN.
     */
    private val anrWorkSingleThreadPool: ExecutorService = Executors.newSingleThreadExecutor()

    private val looperDispatchListener = object : MainLooperMonitor.LooperDispatchListener() {
        // Returns isRunning(), so the listener's validity follows this analytics' running state.
        override fun isValid(): Boolean {
            return isRunning()
        }

        override fun println(isBegin: Boolean, x: String) {
            super.println(isBegin, x)
            // A second BEGIN without an END between them, or a second END, is ignored here, so one
            // stall is never timed twice.
            if (isBegin == perReceivePrintBeginStatus) {
                LogUtil.w(LOG_TAG, "Repeat to receive : ${if (isBegin) "BEGIN" else "END"}")
                return
            }
            perReceivePrintBeginStatus = isBegin
            anrWorkSingleThreadPool.execute {
                if (isBegin) {
                    // Written only on the worker thread and read by the END work on that same
                    // thread.
                    startTimeMillis = System.currentTimeMillis()
                    BlockStackCollectTask.getInstance().doStartCollect()
                } else {
                    // If no stacks were collected, only the callback returns early; doEndCollect
                    // below still runs.
                    BlockStackCollectTask.getInstance().getCollectData { stacks, isOverflow, overflowSize ->
                        if (stacks.isNullOrEmpty()) {
                            return@getCollectData
                        }
                        // Block time is END time minus BEGIN time; for example, BEGIN at 1000 and
                        // END at 7000 gives startTime 1000 and blockTime 6000.
                        TaskHelper.exec(
                            AnrProcessingTask(
                                startTimeMillis,
                                System.currentTimeMillis() - startTimeMillis,
                                stacks.toMutableList(),
                                isOverflow,
                                overflowSize
                            ) { blockType, mStartTimestamp, endTime, stackEntries, rubbishData ->
                                reportBlockMessage(
                                    blockType,
                                    mStartTimestamp,
                                    endTime,
                                    stackEntries,
                                    rubbishData
                                )
                            })
                    }
                    // Called after the data request on every END, whether or not the callback
                    // found stacks.
                    BlockStackCollectTask.getInstance().doEndCollect()
                }
            }
        }
    }

    private var startTimeMillis = 0L

    override fun start() {

        MainLooperMonitor.getInstance().register(looperDispatchListener)

    }

    override fun stop() {

        MainLooperMonitor.getInstance().unregister(looperDispatchListener)

    }

    /**
     * Returning true lets this analytics run in sub-processes too.
     */
    override fun isSupportSubProcess(): Boolean {
        return true
    }

    private fun reportBlockMessage(
        blockType: String,
        mStartTimestamp: Long,
        endTime: Long,
        stackEntries: MutableList<BlockStackAnalysisBean>,
        rubbishData: Map<String, Any>? = null
    ) {
        val blockMessage = ThreadStackInfoUtil.getBlockMessage(stackEntries) ?: ""
        // If no block message can be built from the stacks, nothing is reported.
        if (TextUtils.isEmpty(blockMessage)) {
            return
        }
        val stacksToStr = stacksToStr(stackEntries)
        // The main looper's thread is passed because the stall being reported is on the main
        // thread.
        val anrPacket = AnrPacket(
                blockType, blockMessage,
                stacksToStr, Looper.getMainLooper().thread, endTime, mStartTimestamp, rubbishData
        )
        processPacket(anrPacket)
    }


    /**
     * Joins each bean's output text and skips beans whose output is null. Every block gets one
     * extra newline after it, and every block after the first gets another newline before it, so
     * blocks are separated by blank lines.
     */
    private fun stacksToStr(stacks: MutableList<BlockStackAnalysisBean>): String {
        if (stacks.isEmpty()) {
            return ""
        }
        val result = StringBuilder()
        for (stackBean in stacks) {
            val strings = stackBean.getStackOutputStr() ?: continue
            if (result.isNotEmpty()) {
                result.append('\n')
            }
            result.append(strings)
            result.append('\n')
        }
        return result.toString()
    }

    /**
     * Runs off the worker thread. It decides whether a timed dispatch is worth reporting, and with
     * which label, before calling blockFun.
     */
    private class AnrProcessingTask(
        val startTime: Long,
        val blockTime: Long,
        val stacks: MutableList<Array<StackTraceElement>>,
        val isCacheOverflow: Boolean,
        val overflowStackSize: Int,
        val blockFun: (String, Long, Long, MutableList<BlockStackAnalysisBean>, Map<String, Any>?) -> Unit
    ) : OneTimeTaskRunnable() {

        override fun run() {
            LogUtil.d(LOG_TAG, "receive end event. costTime = $blockTime ms .")
            // Dispatches shorter than the short-block threshold count as normal and produce no
            // report.
            if (blockTime < BlockStackCollectTask.TimeThreshold.THRESHOLD_BLOCK_SHORT) {
                LogUtil.i(LOG_TAG, "current program is running normally")
                return
            }
            if (stacks.isEmpty()) {
                LogUtil.d(LOG_TAG, "block occur . but collect stacks is null !!!")
                return
            }
            val rubbishData = HashMap<String, Any>()
            // Consecutive identical samples are merged first. Then beans whose top frame is on the
            // ignore list are removed in place, which can leave the list empty.
            val stacksAfterRemove = BlockStackAnalysisUtil.doDuplicateRemoval(stacks)
            BlockStackAnalysisUtil.doStackFilter(stacksAfterRemove)
            if (stacksAfterRemove.isEmpty()) {
                LogUtil.d(LOG_TAG, "block occur . but pretreatment stacks is null !!!")
                return
            }
            val logcatMsg = LogCatManager.getLogCatMsg()
            LogUtil.i("[ANR] logcat print msg : \n $logcatMsg")
            // Logcat text is attached only when it is non-empty. The not-responding messages below
            // are always stored under their keys.
            if (logcatMsg.isNotEmpty()) {
                rubbishData["logcatMsg"] = logcatMsg
            }
            val notRespondingReader = NotRespondingReader(2000L)
            notRespondingReader.readNotRespondingInfo()
            val longMsg = notRespondingReader.longMsg
            val shortMsg = notRespondingReader.shortMsg
            rubbishData["nrLongMsg"] = longMsg
            rubbishData["nrShortMsg"] = shortMsg
            LogUtil.e("[ANR] not responding info : \n longMsg = $longMsg \n shortMsg = $shortMsg")
            // Thresholds are checked from the highest down, so a time that meets several gets the
            // first matching label. The end time passed on is startTime plus blockTime.
            when {
                blockTime >= BlockStackCollectTask.TimeThreshold.THRESHOLD_ANR -> {
                    blockFun("anr", startTime, startTime + blockTime, stacksAfterRemove, rubbishData)
                }
                blockTime >= BlockStackCollectTask.TimeThreshold.THRESHOLD_BLOCK_LONG -> {
                    blockFun("LongBlock", startTime, startTime + blockTime, stacksAfterRemove, rubbishData)
                }
                else -> {
                    blockFun("ShortBlock", startTime, startTime + blockTime, stacksAfterRemove, rubbishData)
                }
            }
        }
    }

    companion object {

        private const val LOG_TAG = "AnrAnalytics"
    }

}
