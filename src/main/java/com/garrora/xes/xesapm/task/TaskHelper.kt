/*
 * Schedules TaskRunnable work on a small fixed thread pool and uses TaskHandler for delays. exec
 * registers the task under its name through checkTask, then either runs it through execImpl or
 * posts it with postTask. execImpl runs the task on the pool, then either reposts a periodic task
 * or removes a finished one from the name map. Every access to the tasks map happens inside
 * synchronized(tasks). Cancelling sets the cancel flag and removes any pending delayed Runnable.
 */
package com.garrora.xes.xesapm.task

import android.text.TextUtils
import android.util.Log
import com.garrora.xes.xesapm.utils.LogUtil
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object TaskHelper {

    /**
     * Pool size is processors minus one, kept between 2 and 4: 8 processors give 4, and 2
     * processors give 2.
     */
    private val executorService = Executors.newFixedThreadPool(
        Math.max(2, Math.min(Runtime.getRuntime().availableProcessors() - 1, 4))
    )

    /**
     * Maps each name to the tasks currently submitted under it; every unnamed task gets its own
     * generated name, so it gets its own list.
     */
    private val tasks = HashMap<String, ArrayList<TaskRunnable>>()

    fun exec(task: TaskRunnable) {
        if (!task.cancel && checkTask(task)) {
            if (task.delayMillis > 0) {
                postTask(task, task.delayMillis)
            } else {
                execImpl(task)
            }
        }
    }

    /**
     * Does nothing unless the task's name already has a list in the map.
     */
    fun cancel(task: TaskRunnable) {
        synchronized(tasks) {
            val taskName = task.name
            val ts = tasks[taskName]
            if (!TextUtils.isEmpty(taskName) && ts != null) {
                ts.remove(task)
                task.cancel = true
                task.delayRunnable?.let {
                    TaskHandler.remove(it)
                }
            }
        }
    }

    fun cancel(taskName: String) {
        synchronized(tasks) {
            val ts = tasks[taskName]
            if (ts != null) {
                ts.forEach {
                    it.cancel = true
                    it.delayRunnable?.let {
                        TaskHandler.remove(it)
                    }
                }
                ts.clear()
            }
        }
    }

    /**
     * checkTask calls this while already holding the lock; synchronized is reentrant, so this does
     * not deadlock. The emptied list stays in the map for the replacement task.
     */
    fun cancel(taskList: ArrayList<TaskRunnable>) {
        synchronized(tasks) {
            taskList.forEach {
                it.cancel = true
                it.delayRunnable?.let {
                    TaskHandler.remove(it)
                }
            }
            taskList.clear()
        }
    }

    internal fun execImpl(task: TaskRunnable) {
        if (task.cancel) {
            return
        }
        // cancel is checked again on the worker because it can be set between submission and the
        // start of the run.
        executorService.execute {
            if (!task.cancel) {
                try {
                    task.run()
                } catch (e: Throwable) {
                    LogUtil.e("task=${task.name}, run.throwable=${Log.getStackTraceString(e)}")
                }
                if (!task.cancel && task.periodic) { // 循环任务的取消不在此处处理
                    postTask(task, task.repeatIntervalMillis)
                } else if (!TextUtils.isEmpty(task.name)) {
                    // Removes only this task, and the name's list once it is empty.
                    synchronized(tasks) {
                        tasks[task.name]?.let {
                            it.remove(task)
                            if (it.isEmpty()) tasks.remove(task.name)
                        }
                    }
                    task.onFinished()
                }
            }
        }
    }

    /**
     * The Runnable is stored in delayRunnable so the cancel methods can remove it from the handler
     * queue; each repost overwrites it.
     */
    internal fun postTask(task: TaskRunnable, delayMillis: Long) {
        val runnable = Runnable {
            execImpl(task)
        }
        TaskHandler.postDelay(delayMillis, runnable)
        task.delayRunnable = runnable
    }

    private fun checkTask(task: TaskRunnable): Boolean {
        if (TextUtils.isEmpty(task.name)) {
            return true
        }
        val taskName = task.name
        synchronized(tasks) {
            val ts = tasks[taskName]
            if (ts == null) {
                tasks[taskName] = arrayListOf(task)
                return true
            } else if (ts.size == 0) {
                ts.add(task)
                return true
            } else if (task is UniqueTaskRunnable) {
                when (task.mode) {
                    UniqueTaskRunnable.UniqueMode.KEEP -> {
                        return false
                    }
                    UniqueTaskRunnable.UniqueMode.REPLACE -> {
                        cancel(ts)
                        ts.add(task)
                        return true
                    }
                    UniqueTaskRunnable.UniqueMode.FAST -> {
                        val old = ts[0]
                        // Only the first queued task is compared. Example: an old task made 1000
                        // ms ago with a 5000 ms delay has 4000 ms left, so a new task with a 2000
                        // ms delay replaces it, while one with a 4000 ms delay is dropped.
                        return if (old.leftDelayDuration > task.delayMillis) {
                            cancel(ts)
                            ts.add(task)
                            true
                        } else {
                            false
                        }
                    }
                }
            } else {
                ts.add(task)
                return true
            }
        }
    }
}
