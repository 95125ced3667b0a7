/*
 * Base Runnable holding the scheduling state that TaskHelper reads: period, delay, cancel flag,
 * name and the pending delayed Runnable.
 */
package com.garrora.xes.xesapm.task

import android.text.TextUtils
import java.util.concurrent.atomic.AtomicLong

abstract class TaskRunnable(
    val periodic: Boolean = false,
    val repeatIntervalMillis: Long = 0,
    var cancel: Boolean = false,
    val delayMillis: Long = 0,
    var name: String = "",
    var delayRunnable: Runnable? = null,
    val timestamp: Long = System.currentTimeMillis()
) : Runnable {

    abstract fun onFinished()

    /**
     * Delay left since construction, negative once it has passed: a delay of 3000 ms set 1000 ms
     * ago leaves 2000 ms.
     */
    val leftDelayDuration: Long
        get() = delayMillis - (System.currentTimeMillis() - timestamp)

    companion object {
        val taskCount = AtomicLong(0L)
    }

    /**
     * An empty name becomes task-N, taken from the shared counter.
     */
    init {
        if (TextUtils.isEmpty(name)) {
            name = "task-${taskCount.incrementAndGet()}"
        }
    }
}
