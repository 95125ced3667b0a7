/*
 * Base for tasks that TaskHelper first runs after delayMillis, then reposts repeatIntervalMillis
 * after each run ends; onFinished does nothing.
 */
package com.garrora.xes.xesapm.task

abstract class PeriodicTaskRunnable(repeatIntervalMillis: Long, delayMillis: Long = 0, name: String = "")
    : TaskRunnable(periodic = true, repeatIntervalMillis = repeatIntervalMillis, delayMillis = delayMillis, name = name) {
    override fun onFinished() {}
}
