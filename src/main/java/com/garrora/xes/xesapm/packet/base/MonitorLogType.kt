/*
 * Maps each monitor log category to the string code that setMonitorType writes under
 * monitorLogType. The codes skip "3".
 */
package com.garrora.xes.xesapm.packet.base

enum class MonitorLogType(val type:String) {

    /**
     * 网络日志
     */
    NETWORK("1"),
    /**
     * 性能日志
     */
    PERFORMANCE("2"),
    /**
     * 崩溃日志
     */
    CRASH("4"),
    /**
     * 用户自定义上传日志
     */
    USER_CUSTOM("5"),
    /**
     * 本地日志文件打包上传
     */
    LOCAL_FILE("6"),
    /**
     * 播放器
     */
    PLAYER("7"),
}
