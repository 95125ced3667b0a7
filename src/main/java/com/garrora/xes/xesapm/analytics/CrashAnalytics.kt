package com.garrora.xes.xesapm.analytics

import android.text.TextUtils
import com.garrora.xes.xesapm.ApmInstance
import com.garrora.xes.xesapm.analytics.base.AnalyticsType
import com.garrora.xes.xesapm.analytics.base.BaseAnalytics
import com.garrora.xes.xesapm.packet.CrashPacket
import com.garrora.xes.xesapm.utils.ThreadStackInfoUtil
import java.io.File
import xcrash.ICrashCallback
import xcrash.XCrash

class CrashAnalytics : BaseAnalytics(AnalyticsType.CRASH) {
    private var defaultExceptionHandler: Thread.UncaughtExceptionHandler? = null
    override fun start() {
        // Capture the previous handler before replacing it, so stop() can restore it and every
        // Java crash still reaches it after being recorded.
        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(javaUncaughtExceptionHandler)
        // xCrash takes native crashes only (Java crashes go through the handler above); it is set
        // up once per process, and its callback drops crashes while this module is stopped.
        XCrash.init(ApmInstance.application, XCrash.InitParameters().disableJavaCrashHandler()
            .disableAnrCrashHandler().setNativeCallback(nativeCrashCallback))
    }

    override fun stop() {
        Thread.setDefaultUncaughtExceptionHandler(defaultExceptionHandler)
        // xCrash cannot be set up again; once stopped, the native callback produces no packets.
    }

    /**
     * Java Crash处理
     */

    private val javaUncaughtExceptionHandler = object : Thread.UncaughtExceptionHandler {
        override fun uncaughtException(t: Thread?, e: Throwable?) {
            val javaCrash = CrashPacket("java", ThreadStackInfoUtil.getCrashMessage(e) ?: "", e?.stackTrace?.let { ThreadStackInfoUtil.stacksToStr(it) } ?: "", "", t, System.currentTimeMillis(), System.currentTimeMillis())
            // Record the packet before delegating, because the delegated handler may end the
            // process and nothing after it would run.
            processPacket(javaCrash)
            //交给系统处理
            defaultExceptionHandler?.uncaughtException(t, e)
        }
    }

    /**
     * Native Crash处理
     */
    private val nativeCrashCallback = object : ICrashCallback {
        override fun onCrash(logPath: String?, emergency: String?) {
            if (!isRunning()) return
            // xCrash hands over its tombstone (a file, or the text itself when it could not be
            // written) rather than a thread and Java frames.
            val thread: Thread? = null
            val elements: Array<StackTraceElement>? = null
            val crashInfo = emergency ?: logPath?.let { runCatching { File(it).readText() }.getOrNull() }
            // 没有传入堆栈时取崩溃线程的堆栈
            val stackTrace = if (elements == null && thread != null) thread.stackTrace else elements
            val nativeCrashMessage = ThreadStackInfoUtil.getNativeCrashMessage(stackTrace)
            val message = if (TextUtils.isEmpty(nativeCrashMessage)) "(Native Crash) unknown" else "(Native Crash) $nativeCrashMessage"
            // Only stack elements that were passed in are serialised; the thread stack used for
            // the message above is not stored here.
            val stack = if (elements != null) ThreadStackInfoUtil.stacksToStr(elements) else ""
            val nativeExceptionHandler = CrashPacket("native", message, stack, crashInfo, thread, System.currentTimeMillis(), System.currentTimeMillis())
            processPacket(nativeExceptionHandler)
        }
    }

    override fun isSupportSubProcess(): Boolean =
        true
}
