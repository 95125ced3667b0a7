package com.garrora.xes.xesapm.utils

import android.app.ActivityManager
import android.content.Context
import android.os.Debug
import com.garrora.xes.xesapm.model.MemInfo

/**
 * Memory figures of the device (ActivityManager.MemoryInfo) and of this process (Debug.MemoryInfo),
 * in kilobytes.
 */
object MemoryCollectUtil {

    /**
     * The device's available, total and low-memory figures.
     */
    @JvmStatic
    fun getBaseMemInfo(context: Context): MemInfo {
        val info = MemInfo()
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return info
        val systemInfo = ActivityManager.MemoryInfo()
        am.getMemoryInfo(systemInfo)
        info.availMemKb = systemInfo.availMem / 1024
        info.totalMemKb = systemInfo.totalMem / 1024
        info.lowMemThresholdKb = systemInfo.threshold / 1024
        info.isLowMemory = systemInfo.lowMemory
        info.time = System.currentTimeMillis()
        return info
    }

    /**
     * The device figures plus this process's PSS (Java, native, other and total) and Java heap; with
     * withNative the native heap allocation is read too.
     */
    @JvmStatic
    fun getMemInfoSync(context: Context, withNative: Boolean): MemInfo {
        val info = getBaseMemInfo(context)
        val processInfo = Debug.MemoryInfo()
        Debug.getMemoryInfo(processInfo)
        info.dalvikPss = processInfo.dalvikPss.toLong()
        info.nativePss = processInfo.nativePss.toLong()
        info.otherPss = processInfo.otherPss.toLong()
        info.proMemKb = processInfo.totalPss.toLong()
        val runtime = Runtime.getRuntime()
        info.maxMemKb = runtime.maxMemory() / 1024
        info.allocatedKb = (runtime.totalMemory() - runtime.freeMemory()) / 1024
        info.freeMemKb = runtime.freeMemory() / 1024
        if (withNative) {
            info.nativeAllocatedKb = Debug.getNativeHeapAllocatedSize() / 1024
        }
        return info
    }
}
