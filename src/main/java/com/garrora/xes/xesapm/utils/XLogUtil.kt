/*
 * Sets up a native Xlog file appender once per process and offers helpers that write timestamped,
 * level-tagged lines through it. The lazily created singleton does this setup in order: it loads
 * the native libraries, resolves an internal cache directory and an optional external log
 * directory, builds a file-name tag from the date and configuration ids, opens the appender, and
 * only then installs an Xlog implementation into Log. putLog formats each entry and sends it
 * through Log.d, while flushLog and onExit force buffered data to disk. ApmInstance's application
 * and configuration must be ready before instance is first read.
 */
package com.garrora.xes.xesapm.utils

import android.content.Context
import com.garrora.xes.xesapm.ApmInstance
import com.elbevio.lib.xlog.Log
import com.elbevio.lib.xlog.Xlog
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.LazyThreadSafetyMode

/**
 * @Description xlog实例
 */
class XLogUtil private constructor() {

    private var cachePath = ""
    private var logPath: String? = null
    private var defaultCacheDays = 10

    var prefix: String

    private val dateFormat =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z")
    private val logFileDateFormat = SimpleDateFormat("yyyyMMdd")
    private val fileNameDateFormat = SimpleDateFormat("yyyy_MM_dd")

    init {
        // Both native libraries are loaded before initXlogFile runs, so the Xlog calls inside it
        // find their native code.
        System.loadLibrary("c++_shared")
        System.loadLibrary("xesxlog")
        initXlogFile(ApmInstance.application, ApmInstance.configuration.debugging)
        prefix = "xesapp"
    }

    companion object {
        const val LOG_FILE_CACHE_SUFFIX = "cachelog_"
        private const val LOG_TAG = "XLogUtil"
        private const val logPubKey =
            "68a66776a6ee36c7e1a2df715bbf0923c49449b09e57beff7bf55b4bee0f757cdbc16eeeea560566136e6a06067f971bcf15b26c39f9fb2b390a280854069594"

        /**
         * SYNCHRONIZED lazy makes sure that racing threads on first access still run the
         * constructor, and so appenderOpen, only once.
         */
        val instance: XLogUtil by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            XLogUtil()
        }
    }

    private fun initXlogFile(application: Context, debug: Boolean) {
        // 初始化xlog日志
        val external = application.getExternalFilesDir("/xesapm/log")
        // getExternalFilesDir may return null, for example when shared storage is unavailable;
        // logPath then stays null and is passed to appenderOpen as null.
        if (external != null) {
            logPath = external.absolutePath
            LogUtil.d(LOG_TAG, "logPath: $logPath")
        }
        cachePath = application.filesDir.toString() + "/xlog"
        LogUtil.d(LOG_TAG, "cachePath: $cachePath")
        // The tag reads "cachelog_" + yyyy_MM_dd + "_" + appId + "_" + userId + "_" + deviceId. If
        // the configured deviceId is empty, the PrivacyUtils id is appended right after userId
        // with no separating underscore.
        val tag = StringBuilder()
        tag.append(LOG_FILE_CACHE_SUFFIX)
        tag.append(fileNameDateFormat.format(System.currentTimeMillis()))
        tag.append("_")
        tag.append(ApmInstance.configuration.appId)
        tag.append("_")
        tag.append(ApmInstance.configuration.userId)
        if (ApmInstance.configuration.deviceId.isEmpty()) {
            tag.append(PrivacyUtils.getDeviceId())
        } else {
            tag.append("_")
            tag.append(ApmInstance.configuration.deviceId)
        }

        // 调试模式日志级别为1, 否则为2, 写入模式均为0
        if (debug) {
            Xlog.appenderOpen(
                1,
                0,
                cachePath,
                logPath,
                tag.toString(),
                defaultCacheDays,
                logPubKey
            )
            // 10 * 1024 * 1024 = 10,485,760 bytes per log file.
            Xlog.setMaxFileSize(10 * 1024 * 1024)
            Xlog.setConsoleLogOpen(true)
        } else {
            Xlog.appenderOpen(
                2,
                0,
                cachePath,
                logPath,
                tag.toString(),
                defaultCacheDays,
                logPubKey
            )
            Xlog.setMaxFileSize(10 * 1024 * 1024)
            Xlog.setConsoleLogOpen(false)
        }
        // The implementation is installed only after the appender is open, so every Log call
        // reaches an open appender.
        Log.setLogImp(Xlog())
    }

    fun onExit() {
        Log.appenderFlush(true)
    }

    /**
     * 立即写入到文件
     */
    fun flushLog() {
        Log.appenderFlush(true)
    }

    fun putLog(content: String, level: Int) {
        LogUtil.i("file", "$content, level=$level")
        // With content "start" and level 3, formatLog yields "[<time>][3]start". Locale.US keeps
        // the %d digits ASCII.
        Log.d("XES_APM__", formatLog(content, level))
    }

    private fun isLogFileExist(): Boolean {
        val fileName = String.format(
            "%s_%s.xlog",
            prefix,
            logFileDateFormat.format(System.currentTimeMillis())
        )
        val file = File(cachePath, fileName)
        return file.exists()
    }

    private fun formatLog(content: String, level: Int): String {
        val time = dateFormat.format(System.currentTimeMillis())
        return String.format(Locale.US, "[%s][%d]%s", time, level, content)
    }
}
