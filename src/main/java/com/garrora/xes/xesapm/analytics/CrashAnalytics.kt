package com.garrora.xes.xesapm.analytics

import android.text.TextUtils
import com.garrora.xes.xesapm.ApmInstance
import com.garrora.xes.xesapm.analytics.base.AnalyticsType
import com.garrora.xes.xesapm.analytics.base.BaseAnalytics
import com.garrora.xes.xesapm.packet.CrashPacket
import com.garrora.xes.xesapm.utils.ThreadStackInfoUtil
import xcrash.ICrashCallback
import xcrash.XCrash

class CrashAnalytics : BaseAnalytics(AnalyticsType.CRASH) {
    private var defaultExceptionHandler: Thread.UncaughtExceptionHandler? = null
    override fun start() {
        // Capture the previous handler before replacing it, so stop() can restore it and every
        // Java crash still reaches it after being recorded.
        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(javaUncaughtExceptionHandler)
        XCrash.asyncInit(ApmInstance.application, nativeCrashCallback)
    }

    override fun stop() {
        Thread.setDefaultUncaughtExceptionHandler(defaultExceptionHandler)
        // Re-initialises with a null callback, so native crashes no longer produce packets from
        // this class.
        XCrash.asyncInit(ApmInstance.application, null)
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
        override fun onCrash(thread: Thread?, elements: Array<StackTraceElement>?, crashInfo: String?) {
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

    override val isSupportSubProcess: Boolean
        get() = true
}
