package com.garrora.xes.xesapm.utils

import java.io.BufferedReader
import java.io.InputStreamReader

/**
 * Reads the newest lines of this process's logcat, attached to ANR reports.
 */
object LogCatManager {

    private const val MAX_LINES = 200

    /**
     * The last MAX_LINES logcat lines of this process, or "" when logcat cannot be read.
     */
    @JvmStatic
    fun getLogCatMsg(): String = try {
        val process = ProcessBuilder("logcat", "-d", "-v", "threadtime", "-t", MAX_LINES.toString(),
            "--pid=" + android.os.Process.myPid()).redirectErrorStream(true).start()
        val text = BufferedReader(InputStreamReader(process.inputStream)).use { it.readText() }
        process.destroy()
        text
    } catch (e: Exception) {
        ""
    }
}
