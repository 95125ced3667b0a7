package com.daldaza.log.klog

/**
 * The levels and layout values of the klog printers (BaseLog, JsonLog).
 */
object KLog {
    const val v = 0x1
    const val d = 0x2
    const val i = 0x3
    const val w = 0x4
    const val e = 0x5
    const val a = 0x6

    /** Spaces per level when JSON is re-indented. */
    const val JSON_INDENT = 4

    @JvmField
    val LINE_SEPARATOR: String? = System.getProperty("line.separator")
}
