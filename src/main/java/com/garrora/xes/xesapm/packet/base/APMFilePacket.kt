/*
 * A priority-9 packet that serialises only its file-log text, not the JSON tree.
 */
package com.garrora.xes.xesapm.packet.base

/**
 * Description: 本地文件日志包，输出内容即文件日志内容
 */
open class APMFilePacket(type: PacketType) : APMPacket(9, type) {

    override fun toJsonString(): String {
        return getFileLogInfo() ?: ""
    }
}
