/*
 * Assigns each kind of reported packet a distinct integer code, and fromValue maps a stored code
 * back to its constant.
 */
package com.garrora.xes.xesapm.packet.base

/**
 * 包类型
 */
enum class PacketType(val value: Int) {
    /**
     * 未知
     */
    UNKNOWN(0),
    /**
     * 崩溃类型 java、native
     */
    CRASH(1),
    /**
     * ANR类型
     */
    ANR(2),
    /**
     * 内存泄漏
     */
    MEMORY_LEAK(3),
    /**
     * 卡顿
     */
    FREEZE(4),
    /**
     * 内存详情
     */
    MEMORY(5),
    /**
     * CPU
     */
    CPU(6),
    /**
     * 存储
     */
    STORAGE(7),
    /**
     * 电量
     */
    BATTERY(8),
    /**
     * FPS
     */
    FRAME_RATE(9),
    /**
     * 网速
     */
    NETWORK_RATE(10),
    /**
     * 页面行为
     */
    PAGE(11),
    /**
     * 启动信息
     */
    STARTUP(12),
    /**
     * 操作行为
     */
    ACTION(13),
    /**
     * 路径行为
     */
    USER_BEHAVIOR(14),
    USER_BUSINESS(15),
    USER_NETWORK(16),
    USER_REALTIME(17),
    NETWORK_PROP(18),
    PLAYER_INFO(19),
    /**
     * 登录打点
     */
    LOGIN_BEHAVIOR(20),
    /**
     * 支付打点
     */
    PAY_INFO(21);

    companion object {

        /**
         * A linear scan over all constants; any code without a match, such as a negative number or
         * 22, returns UNKNOWN instead of throwing.
         */
        fun fromValue(value: Int): PacketType {
            for (type in PacketType.values()) {
                if (type.value == value) {
                    return type
                }
            }
            return UNKNOWN
        }
    }
}
