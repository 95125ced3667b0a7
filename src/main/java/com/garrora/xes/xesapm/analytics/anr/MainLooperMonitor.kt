package com.garrora.xes.xesapm.analytics.anr

import android.os.Looper
import android.util.Printer

/**
 * Watches the main Looper's message log: each message's ">>>>> Dispatching" line is a begin and its
 * "<<<<< Finished" line an end, handed to every registered listener that is still valid. The
 * printer is installed while at least one listener is registered.
 */
class MainLooperMonitor private constructor() : Printer {

    abstract class LooperDispatchListener {
        abstract fun isValid(): Boolean

        open fun println(isBegin: Boolean, x: String) {}
    }

    private val listeners = mutableListOf<LooperDispatchListener>()

    fun register(listener: LooperDispatchListener) = synchronized(listeners) {
        if (!listeners.contains(listener)) listeners.add(listener)
        Looper.getMainLooper().setMessageLogging(this)
    }

    fun unregister(listener: LooperDispatchListener) = synchronized(listeners) {
        listeners.remove(listener)
        if (listeners.isEmpty()) Looper.getMainLooper().setMessageLogging(null)
    }

    override fun println(x: String) {
        val isBegin = when {
            x.startsWith(">>>>> Dispatching") -> true
            x.startsWith("<<<<< Finished") -> false
            else -> return
        }
        val current = synchronized(listeners) { listeners.toList() }
        current.filter { it.isValid() }.forEach { it.println(isBegin, x) }
    }

    companion object {
        private val instance = MainLooperMonitor()

        @JvmStatic
        fun getInstance() = instance
    }
}
