/*
 * Buffers stack snapshots for one collection window: the first startStackSize go into a fixed head
 * queue and later ones into a tail queue capped at endStackSize, which drops its oldest entry and
 * counts each drop. getCollectData hands the callback the head followed by the tail, plus the
 * overflow flag and drop count, and doClear resets all of it for the next window. Every method
 * holds sLock, so adds, reads and resets never interleave.
 */
package com.garrora.xes.xesapm.analytics.anr

import android.os.Looper
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicInteger

/**
 * 堆栈采集info
 */
class BlockStackCollectInfoBean(private val startStackSize: Int,private val endStackSize: Int) {

    /**
     * 开始堆栈的缓存队列
     */
    private val startStackCache = ConcurrentLinkedQueue<Array<StackTraceElement>>()

    /**
     * 末端堆栈的缓存队列
     */
    private val endStackCache = ConcurrentLinkedQueue<Array<StackTraceElement>>()

    /**
     * 超出缓存量的堆栈大小
     */
    private val overflowStackSize = AtomicInteger(0)

    /**
     * 缓存是否溢出
     */
    @Volatile
    private var isCacheOverflow:Boolean = false

    /**
     * 串行使用
     */
    private val sLock = Object()

    /**
     * 添加堆栈
     */
    fun addStack(stacks: Array<StackTraceElement>?) {
        synchronized(sLock) {
            // Null or empty input returns before either queue changes, so it never counts toward
            // the head, the tail or the overflow count.
            if (stacks.isNullOrEmpty()) {
                return
            }
            //填充头部缓存
            if (startStackCache.size < startStackSize) {
                startStackCache.add(Looper.getMainLooper().thread.stackTrace)
            } else {
                // Example with sizes 5 and 3: snapshots 1–5 fill the head, 6–8 fill the tail, and
                // the 9th evicts 6, setting the count to 1, so the tail always keeps the latest 3.
                if (endStackCache.size >= endStackSize) {
                    //保证队列稳定在一个深度，消化溢出的堆栈
                    endStackCache.poll()
                    overflowStackSize.incrementAndGet()
                    isCacheOverflow = true
                }
                endStackCache.add(Looper.getMainLooper().thread.stackTrace)
            }
        }
    }


    /**
     * 获取采集的结果
     */
    fun getCollectData(callback: (List<Array<StackTraceElement>>?, Boolean, Int) -> Unit) {
        synchronized(sLock) {
            // Stays null rather than empty when nothing was recorded; the tail cannot hold entries
            // while the head is empty, because the head fills first.
            val resultList:List<Array<StackTraceElement>>?
            if (startStackCache.isEmpty()) {
                resultList = null
            } else {
                // A new list gives the callback head-then-tail order that later adds cannot
                // change.
                resultList = ArrayList(startStackCache)
                if (endStackCache.isNotEmpty()) {
                    resultList.addAll(endStackCache)
                }
            }

            // The callback runs inside the lock, so other threads' adds and clears wait until it
            // returns.
            callback(resultList, isCacheOverflow, overflowStackSize.get())
        }
    }

    /**
     * 清理信息，方便下次采集使用
     */
    fun doClear() {
        // Clearing under the lock keeps an add from landing between emptying the queues and
        // resetting the counters.
        synchronized(sLock) {
            startStackCache.clear()
            endStackCache.clear()
            isCacheOverflow = false
            overflowStackSize.set(0)
        }
    }

    /**
     * 缓存是否溢出
     */
    fun isOverFlow() : Boolean{
        synchronized(sLock) {
            return isCacheOverflow
        }
    }
}
