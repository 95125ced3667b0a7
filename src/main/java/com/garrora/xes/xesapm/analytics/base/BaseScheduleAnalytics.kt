/*
 * Runs doAnalytic on a repeating task while the module is enabled. start schedules a
 * PeriodicTaskRunnable under a name built from the module key, and stop cancels the task by that
 * same name.
 */
package com.garrora.xes.xesapm.analytics.base

import com.garrora.xes.xesapm.task.PeriodicTaskRunnable
import com.garrora.xes.xesapm.task.TaskHelper

/**
 * 定期执行的任务模块基类
 */
abstract class BaseScheduleAnalytics(val repeatIntervalMillis: Long,
                                     analyticsType: AnalyticsType) : BaseForegroundAnalytics(analyticsType) {

    /**
     * E.g. "cpu_periodic_task" for CPU; start and stop must use the same name.
     */
    private val TASK_NAME = "${analyticsType.key}_periodic_task"

    override fun start() {
        val task = object : PeriodicTaskRunnable(repeatIntervalMillis, 0, TASK_NAME) {
            override fun run() {
                doAnalytic()
            }
        }
        TaskHelper.exec(task)
    }

    override fun stop() {
        TaskHelper.cancel(TASK_NAME)
    }

    abstract fun doAnalytic()
}
