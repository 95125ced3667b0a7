/*
 * Non-periodic named task; its mode tells TaskHelper.checkTask what to do when its name already
 * has submitted tasks, and it defaults to REPLACE.
 */
package com.garrora.xes.xesapm.task

abstract class UniqueTaskRunnable(name: String, val mode: UniqueMode = UniqueMode.REPLACE, delayMillis: Long = 0)
    : TaskRunnable(periodic = false, name = name, delayMillis = delayMillis) {

    enum class UniqueMode {
        /**
         * 不覆盖。如果已有正在执行的任务，新任务会被丢弃
         */
        KEEP,

        /**
         * 替换。已有任务会被替换，已提交的任务全部取消
         */
        REPLACE,

        /**
         * 快速提交。剩余延时更短的任务会被优先执行
         */
        FAST,
    }

    override fun onFinished() {}
}
