/*
 * Receives packets over binder and stores them. Priorities 0–2 go to ApmDao rows, priority 9 goes
 * to the file log, and crash rows are written at once on the calling thread. startReport requests
 * the remote config once and then schedules a uniquely named report task. Each run of that task
 * picks one batch, posts it, deletes it on success and reschedules itself with an interval based
 * on what is left. App lifecycle callbacks cancel the chain in the background and restart it in
 * the foreground. No periodic report is scheduled until startReport has set hasRequestedConfig.
 */
package com.garrora.xes.xesapm.service

import android.util.Log
import com.garrora.xes.xesapm.ApmInstance
import com.garrora.xes.xesapm.IApmService
import com.garrora.xes.xesapm.config.ReportInterval
import com.garrora.xes.xesapm.config.ReportNumber
import com.garrora.xes.xesapm.database.ApmDao
import com.garrora.xes.xesapm.database.model.MKObject
import com.garrora.xes.xesapm.lifecycle.AppLifecycleManager
import com.garrora.xes.xesapm.lifecycle.SimpleAppLifecycle
import com.garrora.xes.xesapm.network.AnalyticsApi
import com.garrora.xes.xesapm.network.ApmNetManager
import com.garrora.xes.xesapm.packet.base.APMPacket
import com.garrora.xes.xesapm.packet.base.PacketType
import com.garrora.xes.xesapm.task.OneTimeTaskRunnable
import com.garrora.xes.xesapm.task.TaskHelper
import com.garrora.xes.xesapm.task.UniqueTaskRunnable
import com.garrora.xes.xesapm.utils.LogUtil
import com.garrora.xes.xesapm.utils.NetworkUtil
import com.garrora.xes.xesapm.utils.XLogUtil
import com.garrora.xes.xesapm.whitelist.WhiteList
import java.util.concurrent.atomic.AtomicBoolean

object ApmServiceImpl : IApmService.Stub() {

    /**
     * The scheduling in startPeriodicReport and the cancel in stopPeriodicReport both use this
     * name, so they act on the same task.
     */
    private const val REPORT_UNIQUE_NAME = "report_periodic_task"

    /**
     * Set only after a successful post. While it is still 0, the max-wait fallback in
     * getReportMessages never triggers.
     */
    private var lastReportTime = 0L
    /**
     * True while startReportImpl is running. A run that finds it already set returns -1, which
     * ends that scheduling chain.
     */
    private var isReporting = AtomicBoolean(false)
    private val reportLock = Any()
    /**
     * Until startReport flips this, startPeriodicReport schedules nothing, including lifecycle and
     * threshold triggers.
     */
    private var hasRequestedConfig = AtomicBoolean(false)

    /**
     * Kotlin runs this when the object is first used, so the callbacks exist from the first binder
     * call onward.
     */
    init {
        AppLifecycleManager.registerAppLifecycle(object : SimpleAppLifecycle() {
            override fun onBackground(pageName: String) {
                stopPeriodicReport()
            }

            override fun onForeground(pageName: String) {
                startPeriodicReport(0, "foreground")
            }
        })
    }

    override fun savePacket(
        packet: String,
        priority: Int,
        packetType: Int,
        isMainProcess: Boolean,
        timestamp: Long
    ) {
        LogUtil.i("insert packet: type=${PacketType.fromValue(packetType)}, priority=$priority, fromMainProcess=$isMainProcess")

        // Crash rows skip the threshold check done in savePacketImpl. They are only sent by a
        // report that is already scheduled or started later.
        if (packetType == PacketType.CRASH.value) {
            // 崩溃必须快速写入数据库 后面再启动定时上报来取出写入的数据上报
            ApmDao.insertDbMessage(packet, priority, timestamp)
        } else {
            TaskHelper.exec(object : OneTimeTaskRunnable() {
                override fun run() {
                    savePacketImpl(packet, priority, packetType, isMainProcess, timestamp)
                }
            })
        }
    }

    /**
     * 处理包的写入
     */
    private fun savePacketImpl(
        content: String,
        priority: Int,
        packetType: Int,
        fromMainProcess: Boolean,
        timestamp: Long
    ) {
        // The threshold set differs between Wi-Fi and other networks, so the trigger counts below
        // depend on the current connection.
        val isWifi = NetworkUtil.isWifi(ApmInstance.application)
        when (priority) {
            0 -> {
                // 写入数据库
                ApmDao.insertDbMessage(content, 0, timestamp)
                // 检查是否要立即上报
                if (ApmDao.getMessageCount(0) == ReportNumber.P0(isWifi).minValue) {
                    startPeriodicReport(ReportInterval.P0.value, "insert.p0")
                }
            }
            1 -> {
                // 写入数据库
                ApmDao.insertDbMessage(content, 1, timestamp)
                // 检查是否要立即上报
                if (ApmDao.getMessageCount(1) == ReportNumber.P1(isWifi).minValue) {
                    startPeriodicReport(ReportInterval.P1.value, "insert.p1")
                }
            }
            2 -> {
                // level2数据库
                ApmDao.insertDbMessage(content, 2, timestamp)
                // 检查是否要立即上报
                if (ApmDao.getMessageCount(2) == ReportNumber.P2(isWifi).minValue) {
                    startPeriodicReport(ReportInterval.P2.value, "insert.p2")
                }
            }
            // Priority 9 is never stored in the database. Any priority other than 0, 1, 2 or 9
            // matches no branch and the packet is dropped.
            9 -> {
                // 日志文件
                val logLevel = getFileLogLevel(packetType)
                XLogUtil.instance.putLog(content, logLevel)
            }
        }

    }

    /**
     * Maps the three user packet types to file-log levels 1 to 3. Any other type gets -1.
     */
    private fun getFileLogLevel(packetType: Int): Int {
        return if (packetType == PacketType.USER_NETWORK.value) {
            1
        } else if (packetType == PacketType.USER_BEHAVIOR.value) {
            2
        } else if (packetType == PacketType.USER_BUSINESS.value) {
            3
        } else {
            -1
        }
    }

    override fun startReport(delayMillis: Long) {
        // The compareAndSet lets only the first call request analytics config and the whitelist.
        // Later calls only schedule a report.
        if (hasRequestedConfig.compareAndSet(false, true)) {
            TaskHelper.exec(object : OneTimeTaskRunnable() {
                override fun run() {
                    AnalyticsApi.requestAnalytics()
                    if (ApmInstance.configuration.enableWhiteList) {
                        WhiteList.requestWhite()
                    }
                }
            })
        }

        // The flag is already true at this point, so reporting can start before the config
        // requests have finished.
        startPeriodicReport(delayMillis, from = "init")
    }

    /**
     * 启动一个上报任务
     * @param delayInterval 延迟时间
     */
    private fun startPeriodicReport(delayInterval: Long, from: String) {
        LogUtil.i("start report, from=$from, delay=$delayInterval, " +
                " hasRequestedConfig=${hasRequestedConfig.get()}, " +
                "isBackground=${AppLifecycleManager.isBackground()}, " +
                "enableBackgroundReport=${ApmInstance.configuration.enableBackgroundReport}")
        // A report is scheduled only after config was requested, and only when background
        // reporting is enabled or the app is in the foreground.
        if (hasRequestedConfig.get() &&
            (ApmInstance.configuration.enableBackgroundReport || !AppLifecycleManager.isBackground())) {
            TaskHelper.exec(object : UniqueTaskRunnable(REPORT_UNIQUE_NAME, UniqueTaskRunnable.UniqueMode.FAST, delayInterval) {

                // Stays -1 if run never assigns it, and then onFinished does not reschedule.
                var nextInterval: Long = -1

                override fun run() {
                    nextInterval = startReportImpl()
                }

                override fun onFinished() {
                    super.onFinished()

                    // Each reschedule goes back through startPeriodicReport, so the foreground and
                    // background check is made again on every cycle.
                    if (nextInterval >= 0) {
                        // 重新调度任务
                        startPeriodicReport(nextInterval, "periodic")
                    }
                }
            })
        }
    }

    private fun stopPeriodicReport() {
        // Cancels the pending task by name. The isReporting flag and the stored rows are left
        // unchanged.
        TaskHelper.cancel(REPORT_UNIQUE_NAME)
    }

    override fun updateUserId(userId: String?) {
        // A null userId keeps the previous value.
        if (userId != null) {
            ApmInstance.configuration.userId = userId
        }
    }

    /**
     * 真正的上报逻辑
     * @return 下次上报时间间隔, 返回-1无下一次
     */
    private fun startReportImpl(): Long {
        // This quick check outside the lock drops a run that overlaps one already reporting, so
        // that run does not wait on the lock.
        if (isReporting.get()) {
            // 已经在上报
            return -1
        }
        synchronized (reportLock) {
            isReporting.compareAndSet(false, true)

            // This value is returned when the network is down or an exception is caught, so the
            // chain keeps retrying at the default interval.
            var nextInterval = ReportInterval.DEFAULT.value

            val isNetAvailable = NetworkUtil.isNetAvailable(ApmInstance.application)
            try {
                if (isNetAvailable) {
                    // 网络可进行上报
                    val isWifi = NetworkUtil.isWifi(ApmInstance.application)
                    val reportP0Number = ReportNumber.P0(isWifi)
                    val reportP1Number = ReportNumber.P1(isWifi)
                    val reportP2Number = ReportNumber.P2(isWifi)
                    val reportPXNumber = ReportNumber.PX(isWifi)
                    val messages = getReportMessages(reportP0Number, reportP1Number, reportP2Number, reportPXNumber)
                    val result = doReport(messages)
                    nextInterval =
                        if (result) {
                            // After a success, the highest priority whose remaining count still
                            // meets its threshold sets the next delay. For example, if 25 P0 rows
                            // remain and the P0 minValue is 20, the P0 interval is used.
                            if (ApmDao.getMessageCount(0) >= reportP0Number.minValue) {
                                ReportInterval.P0.value
                            } else if (ApmDao.getMessageCount(1) >= reportP1Number.minValue) {
                                ReportInterval.P1.value
                            } else if (ApmDao.getMessageCount(2) >= reportP2Number.minValue) {
                                ReportInterval.P2.value
                            } else {
                                ReportInterval.DEFAULT.value
                            }
                        } else {
                            // 上报失败 按默认间隔重试
                            ReportInterval.DEFAULT.value
                        }
                }
            } catch (e: Exception) {
                // The exception is logged and the run still returns an interval. That interval is
                // the default unless it was assigned before the throw.
                LogUtil.e(Log.getStackTraceString(e))
            }

            // This runs after the try, so the flag is cleared even when an exception was caught.
            isReporting.compareAndSet(true, false)

            return nextInterval
        }
    }

    /**
     * 根据阈值上报
     * @param dbMessages 数据库
     * @return 是否上报成功
     */
    private fun doReport(dbMessages: List<MKObject>) : Boolean {
        // An empty selection counts as a failure, so startReportImpl falls back to the default
        // interval.
        if (dbMessages.isEmpty()) {
            return false
        }
        if (dbMessages[0].list.isEmpty()) {
            return false
        }

        val sb = StringBuilder()

        // Builds one request body with one JSON line per row across all groups.
        for(mkObject in dbMessages) {
            for (single in mkObject.list) {
                sb.append(initPacketParams(single.value, single.priority))
                sb.append('\n')
            }
        }

        val start = System.currentTimeMillis()
        // The last argument is the number of groups, not the number of rows.
        val response = ApmNetManager.getInstance().requestPostJson(sb.toString(), true, null, dbMessages.size)
        LogUtil.i("do report: response=$response, size=${dbMessages.size}, usedTime=${System.currentTimeMillis() - start}, priority=${dbMessages[0].list[0].priority}, isMainProcess=${ApmInstance.isMainProcess}")
        return if (response != null  && response.isSuccessful) {
            // Rows are deleted only after a successful response. On failure they stay in the
            // database for the next run.
            ApmDao.deleteDbMessages(dbMessages.toMutableList())
            lastReportTime = System.currentTimeMillis()
            true
        }else {
            false
        }
    }

    /**
     * 获取需要上报的数据
     */
    private fun getReportMessages(reportP0Number: ReportNumber, reportP1Number: ReportNumber, reportP2Number: ReportNumber, reportPXNumber: ReportNumber): List<MKObject> {
        // Priorities are tried in order 0, 1, 2. Each fetch is capped at that priority's maxValue,
        // and the first batch whose first group reaches its minValue is returned.
        val dbMessages = ApmDao.getDbMessage(0, reportP0Number.maxValue)
        // 先上传P0
        if (dbMessages.isNotEmpty() && dbMessages[0].list.size >= reportP0Number.minValue) {
            // 有满足条件的P0
            return dbMessages
        }
        // 没有满足条件的P0暂时先不上传
        val p1Messages = ApmDao.getDbMessage(1, reportP1Number.maxValue)
        if (p1Messages.isNotEmpty() && p1Messages[0].list.size >= reportP1Number.minValue) {
            // 有满足条件的P1
            return p1Messages
        }

        val p2Messages = ApmDao.getDbMessage(2, reportP2Number.maxValue)
        if (p2Messages.isNotEmpty() && p2Messages[0].list.size >= reportP2Number.minValue) {
            // 有满足条件的P2
            return p2Messages
        }

        // 本次上报无满足条件的重要数据
        // 判断是否大于最大等待时间
        if (lastReportTime > 0) {
            // If at least one post has succeeded and more than MAX_LIMIT has passed since, all
            // three fetched batches are sent regardless of thresholds.
            val intervalTime = System.currentTimeMillis() - lastReportTime
            if (intervalTime > ReportInterval.MAX_LIMIT.value) {
                // 超过了最大等待时间，不再等待上报
                val total = mutableListOf<MKObject>()
                total.addAll(dbMessages)
                total.addAll(p1Messages)
                total.addAll(p2Messages)

                LogUtil.i("wait timeout, report immediately")

                return total
            }
        }
        // An empty list makes doReport return false, which leads to the default interval.
        return mutableListOf()
    }

    /**
     * 添加通用参数等信息
     * @param packetString 包原string
     * @return Packet字符串
     */
    private fun initPacketParams(packetString: String, priority: Int) : String {
        // Rows keep their priority but not their type, so the packet is rebuilt as UNKNOWN before
        // the common parameters are added.
        val packet = APMPacket(packetString, priority, PacketType.UNKNOWN)
        packet.initPacketParams()
        return packet.toJsonString()
    }
}
