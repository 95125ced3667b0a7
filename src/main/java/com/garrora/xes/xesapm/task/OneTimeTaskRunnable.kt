/*
 * Non-periodic task base that runs once after delayMillis and has an empty onFinished.
 */
package com.garrora.xes.xesapm.task

abstract class OneTimeTaskRunnable(delayMillis: Long = 0, name: String = "")
    : TaskRunnable(periodic = false, delayMillis = delayMillis, name = name) {
    override fun onFinished() {}
}
