/*
 * Reports how much memory the system says is available, in whole megabytes, via ActivityManager.
 * Callers use the shared companion instance.
 */
package com.dorlerio.kmf.kmfUtils

import android.app.ActivityManager
import android.content.Context

class SystemMemoryUtils {

    private val GB = 1024 * 1024 * 1024//定义GB的计算常量
    private val MB = 1024 * 1024//定义MB的计算常量
    private val KB = 1024//定义KB的计算常量

    fun getAvailMemoryLong(context: Context): Long {
        val am =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager//获取系统服务来获取手机的内存
        val mi = ActivityManager.MemoryInfo()
        am.getMemoryInfo(mi)
        // Integer division truncates, so 1.5 MB available yields 1.
        val availMem = mi.availMem / MB//将获取的内存大小规格化
        return availMem

    }

    companion object {

        @JvmStatic
        val instance = SystemMemoryUtils()
    }
}
