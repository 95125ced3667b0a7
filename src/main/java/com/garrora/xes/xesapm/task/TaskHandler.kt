/*
 * Owns one started HandlerThread named apm-handler-thread and a Handler on its looper, both
 * created on first use. TaskHelper posts delayed tasks here only for timing, then hands them to
 * its pool.
 */
package com.garrora.xes.xesapm.task

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper

object TaskHandler {

    private var handler: Handler = Handler(getLooper())

    fun post(runnable: Runnable) {
        handler.post(runnable)
    }

    fun post(runnable: () -> Unit) {
        handler.post(runnable)
    }

    fun postDelay(delayMillis: Long, runnable: () -> Unit) {
        handler.postDelayed(runnable, delayMillis)
    }

    fun postDelay(delayMillis: Long, runnable: Runnable) {
        handler.postDelayed(runnable, delayMillis)
    }

    fun remove(runnable: Runnable) {
        handler.removeCallbacks(runnable)
    }

    private fun getLooper(): Looper {
        val handlerThread = HandlerThread("apm-handler-thread")
        handlerThread.start()
        return handlerThread.looper
    }
}
