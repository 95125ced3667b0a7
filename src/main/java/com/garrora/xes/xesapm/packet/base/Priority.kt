package com.garrora.xes.xesapm.packet.base

/**
 * 包优先级
 */
object Priority {
    // 最高级
    const val P0 = 0
    // 很高级
    const val P1 = 1
    // 高级
    const val P2 = 2
    // 低级
    const val P9 = 9
}
