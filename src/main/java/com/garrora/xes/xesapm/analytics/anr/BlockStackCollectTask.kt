/*
 * Singleton that samples the main thread's stack on its own HandlerThread and stores the samples
 * in a shared buffer holding 5 head and 3 tail entries. doStartCollect empties the buffer and
 * schedules the first run after half an interval. run then re-posts itself every THRESHOLD_ANR/5
 * ms until doEndCollect removes pending callbacks, and getCollectData reads the buffer at any
 * time. TimeThreshold's setters keep short < long < ANR, with ANR above 5000.
 */
package com.garrora.xes.xesapm.analytics.anr

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper

/**
 * 主线程堆栈采集
 */
class BlockStackCollectTask private constructor() : Runnable {

    /**
     * 主线程堆栈的采集
     */
    companion object {
        /**
         * Renames the delegated property's JVM getter so it does not clash with the getInstance()
         * function below.
         */
        @get:JvmName("lazyInstance")
        private val instance: BlockStackCollectTask by lazy(LazyThreadSafetyMode.SYNCHRONIZED,{
            BlockStackCollectTask()
        })

        /**
         * 开始部分信息堆栈缓存数
         */
        private const val SIZE_STACK_CACHE_START = 5

        /**
         * 结束部分信息堆栈缓存数
         */
        private const val SIZE_STACK_CACHE_END = 3
        
        private const val LOG_TAG = "AnrStackCollectTask"

        /**
         * 堆栈缓存
         */
        private val blockStackInfo  =  BlockStackCollectInfoBean(SIZE_STACK_CACHE_START, SIZE_STACK_CACHE_END)

        fun getInstance() : BlockStackCollectTask {
            return instance
        }
    }



    /**
     * 采集的时间阈值
     */
    object TimeThreshold {

        var THRESHOLD_BLOCK_SHORT = 2000L
            set(value) {
                // Out-of-order values are silently ignored: with long at 3000, setting 3000 keeps
                // 2000.
                if (value >= THRESHOLD_BLOCK_LONG) {
                    return
                }
                field = value
            }

        var THRESHOLD_BLOCK_LONG = 3000L
            set(value) {
                // Because each setter checks the current neighbours, raising all three (say to
                // 4000/6000/8000) must go ANR, then long, then short; lowering goes the other way.
                if (value >= THRESHOLD_ANR) {
                    return
                }
                if (value <= THRESHOLD_BLOCK_SHORT) {
                    return
                }
                field = value
            }

        /**
         * 列为ANR的阈值
         */
        var THRESHOLD_ANR = 5000L//需大于5000且大于THRESHOLD_BLOCK_LONG
            set(value) {
                // The default 5000 itself is rejected here, so ANR can only move above it.
                if (value <= 5000L) {
                    return
                }
                if (value <= THRESHOLD_BLOCK_LONG) {
                    return
                }
                field = value
            }
    }


    private var collectHandler : Handler? = null

    private var collectThread: HandlerThread? = null

    /**
     * With the default 5000 this samples every 1000 ms, the first sample coming at 500 ms, so the
     * 5 head samples span roughly 0.5–4.5 s.
     */
    private fun getCollectInterval() = TimeThreshold.THRESHOLD_ANR/5

    /**
     * 开始采集
     */
    fun doStartCollect() {
        // Dropping pending posts first keeps a single sampling chain when start is called again;
        // it is a no-op before the handler exists.
        collectHandler?.removeCallbacksAndMessages(null)
        blockStackInfo.doClear()
        getCollectThreadHandler()?.postDelayed(this, getCollectInterval()/2)
    }

    /**
     * 获取采集的信息
     */
    fun getCollectData(callback:(List<Array<StackTraceElement>>?, Boolean, Int) -> Unit) {
        blockStackInfo.getCollectData(callback)

    }

    /**
     * 结束采集
     */
    fun doEndCollect() {
        // Only stops further posts; the thread keeps running, and the samples stay readable until
        // the next start.
        collectHandler?.removeCallbacksAndMessages(null)
    }

    /**
     * 获取采集线程的handler
     */
    @Synchronized
    private fun getCollectThreadHandler() : Handler? {
        collectHandler?.let{
            return it
        }

        collectThread = HandlerThread("xes_stack_collect_thread").also {
            it.start()
        }
        collectHandler = Handler(collectThread?.looper)
        return collectHandler
    }

    override fun run() {
        blockStackInfo.addStack(Looper.getMainLooper().thread.stackTrace)
        // The interval is re-read on every run, so a changed ANR threshold takes effect from the
        // next delay.
        getCollectThreadHandler()?.postDelayed(this, getCollectInterval())
    }
}
