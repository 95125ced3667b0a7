/*
 * Reads app details from PackageManager and works out the names of the current process and of the
 * app's main process. The current name comes from the first of four sources to give a non-empty
 * answer, tried in order: the Android 9 Application API, a reflective ActivityThread call, the
 * /proc cmdline file, and the ActivityManager process list. That answer is cached in a field
 * shared by later calls. The main name comes from ApplicationInfo or a manifest meta-data entry,
 * and isMainProcess compares the two names.
 */
package com.garrora.xes.xesapm.utils

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import android.text.TextUtils
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException

object AppInfoUtils {
    private var currentProcessName: String = ""

    fun getAppName(context: Context?): CharSequence? {
        return when {
            // A null context gives an empty label instead of null, and so does a failed lookup.
            context == null -> ""
            else -> try {
                val packageManager = context.packageManager
                packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                        .loadLabel(packageManager)
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }
    }

    fun getVersionName(context: Context): String? {
        return try {
            val packageManager = context.packageManager
            val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
            packageInfo.versionName
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    fun getVersionCode(context: Context): Int {
        return try {
            val packageManager = context.packageManager
            val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
            packageInfo.versionCode
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    fun getMainProcessName(context: Context): String {
        var processName = ""
        try {
            // 1、先获取ApplicationInfo.processName
            processName = context.getApplicationContext().applicationInfo.processName
            if (TextUtils.isEmpty(processName)) {
                // 2、获取配置的processName
                val applicationInfo =
                        context.getApplicationContext().packageManager.getApplicationInfo(
                                context.packageName,
                                PackageManager.GET_META_DATA
                        )
                // A missing key gives an empty string through the elvis. A missing meta-data
                // bundle throws, and the catch keeps the name from step 1.
                processName =
                        applicationInfo.metaData.getString("com.garrora.xes.xesapm.MainProcessName")
                                ?: ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return processName
    }

    /**
     * 指定的主进程配置为空时，直接认定为主进程。
     *
     * @param mainProcessName 指定的主进程名字
     */
    fun isMainProcess(context: Context?, mainProcessName: String): Boolean {
        if (context == null) {
            return false
        }
        // An empty configured name makes every process count as main, so the current process name
        // is never looked up.
        if (TextUtils.isEmpty(mainProcessName)) {
            return true
        }
        val appContext: Context = context.getApplicationContext()
        val processName: String? = getProcessName(appContext)
        // If no source can report the current name, the process is also treated as main.
        return TextUtils.isEmpty(processName) || mainProcessName == processName
    }

    /**
     * Same rule for callers that already hold both names: an empty or null main name matches
     * anything, and otherwise the names must be exactly equal.
     */
    fun isMainProcess(currProcessName: String?, mainProcessName: String?): Boolean {
        return TextUtils.isEmpty(mainProcessName) || mainProcessName == currProcessName
    }

    /**
     * 获取当前进程的name，Application.getProcessName() - > ActivityThread.currentProcessName()
     * ->读取/proc/pid/cmdline文件 -> 获取ActivityManager.RunningAppProcessInfo.processName
     */
    fun getProcessName(context: Context): String {
        // Only non-empty names are cached, so after a failed lookup the next call tries all four
        // sources again.
        if (!TextUtils.isEmpty(currentProcessName)) {
            return currentProcessName
        }

        // Application.getProcessName()
        var processName = getProcessNameByApplication()
        if (!TextUtils.isEmpty(processName)) {
            currentProcessName = processName
            return processName
        }

        // ActivityThread.currentProcessName()
        processName = getProcessNameByReflection()
        if (!TextUtils.isEmpty(processName)) {
            currentProcessName = processName
            return processName
        }

        // 读取/proc/pid/cmdline文件
        processName = getProcessNameByProcessFile()
        if (!TextUtils.isEmpty(processName)) {
            currentProcessName = processName
            return processName
        }

        // ActivityManager.RunningAppProcessInfo.processName
        processName = getProcessNameByRunningAppProcess(context)
        if (!TextUtils.isEmpty(processName)) {
            currentProcessName = processName
            return processName
        }

        // Reached only when every source failed, so this is still the empty cached value.
        return currentProcessName
    }

    /**
     * 获取ApplicationProcessName(Android 9.0及以后可用)
     */
    private fun getProcessNameByApplication(): String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Application.getProcessName()
        } else {
            ""
        }
    }

    /**
     * 获取ActivityThreadProcessName
     */
    private fun getProcessNameByReflection(): String {
        // Any Throwable from loading or calling the hidden method gives an empty string, so the
        // next source gets tried.
        return try {
            val clazz =
                    Class.forName("android.app.ActivityThread", false, Application::class.java.classLoader)
            val method = clazz.getDeclaredMethod("currentProcessName")
            method.isAccessible = true
            val result = method.invoke(null)
            if (result is String) {
                result
            } else {
                ""
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * 获取ProcessFile
     */
    private fun getProcessNameByProcessFile(): String {
        var processName = ""
        var reader: BufferedReader? = null
        try {
            val myPid = Process.myPid()
            val processFile = String.format("/proc/%s/cmdline", myPid)
            reader = BufferedReader(FileReader(processFile))
            val processLine = reader.readLine()
            if (!TextUtils.isEmpty(processLine)) {
                processName = processLine.trim { it <= ' ' }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            // The reader is closed whether or not reading succeeded, and a close failure is only
            // logged.
            try {
                reader?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return processName
    }

    /**
     * 获取RunningAppProcessInfo
     */
    private fun getProcessNameByRunningAppProcess(context: Context): String {
        val pid: Int = android.os.Process.myPid()
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
                ?: return ""
        val runningAppProcesses = manager.runningAppProcesses ?: return ""
        // Returns the entry whose pid matches this process. It returns empty if the service or
        // list is unavailable or nothing matches.
        for (processInfo in runningAppProcesses) {
            if (processInfo.pid == pid) {
                return processInfo.processName
            }
        }
        return ""
    }

    /**
     * 获取进程ID
     *
     * @return 当前进程ID
     */
    fun getProcessId(): Int {
        return Process.myPid()
    }
}
