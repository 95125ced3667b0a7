package com.daldaza.log.klog

import android.util.Log

/**
 * Draws the top or bottom edge of the box that JsonLog prints its lines in.
 */
object KLogUtil {
    @JvmStatic
    fun printLine(tag: String, isTop: Boolean) {
        if (isTop) {
            Log.d(tag, "╔═══════════════════════════════════════════════════════════════════════════════════════")
        } else {
            Log.d(tag, "╚═══════════════════════════════════════════════════════════════════════════════════════")
        }
    }
}
