/*
 * Maps a priority of 0, 1 or 2 onto one of three MMKV tables and forwards inserts, bucket queries,
 * counts and deletes to MKDataBase. Buckets returned by getDbMessage carry their key and table,
 * and deleteDbMessages uses both to drop them. Other priorities are not stored on insert, and give
 * an empty list or zero elsewhere.
 */
package com.garrora.xes.xesapm.database

import com.garrora.xes.xesapm.database.mmkv.MKDataBase
import com.garrora.xes.xesapm.database.model.MKObject

object ApmDao {

    const val TABLE_PO = "table_po"
    const val TABLE_P1 = "table_p1"
    const val TABLE_P2 = "table_p2"

    /**
     * 根据优先级选择插入的表
     */
    fun insertDbMessage(packet: String, priority: Int, timestamp: Long) {
        // A priority outside 0 to 2 matches no branch, so the packet is silently not stored.
        when (priority) {
            0 -> {
                // 后台数据，存储至后台表
                MKDataBase.insertMessage(TABLE_PO, packet)
            }
            1 -> {
                // 普通数据，存储至普通表
                MKDataBase.insertMessage(TABLE_P1, packet)
            }
            2 -> {
                // 高优先级数据，存储至高优先级表
                MKDataBase.insertMessage(TABLE_P2, packet)
            }
        }
    }

    /**
     * 查询表中的数据，数据量大于64时一次查询两组，否则查询一组
     */
    fun getDbMessage(priority: Int, size: Int): MutableList<MKObject> {
        var messageCount = 1 // 默认每次获取一组数据
        // Size is the stored message count. Above 64, which is more than one full bucket, two
        // buckets are read. For example, a size of 130 reads up to 128 messages.
        if (size > 64) {
            messageCount = 2 // 数据量太大了，尝试提高获取数据的量
        }

        return when (priority) {
            0 ->
                MKDataBase.queryMessage(TABLE_PO, messageCount, priority)
            1 ->
                MKDataBase.queryMessage(TABLE_P1, messageCount, priority)
            2 ->
                MKDataBase.queryMessage(TABLE_P2, messageCount, priority)
            else -> mutableListOf()
        }
    }

    /**
     * 获取某一优先级的数据数量
     */
    fun getMessageCount(priority: Int): Int {
        return when (priority) {
            0 ->
                MKDataBase.getMessageCount(TABLE_PO)
            1 ->
                MKDataBase.getMessageCount(TABLE_P1)
            2 ->
                MKDataBase.getMessageCount(TABLE_P2)
            else -> 0
        }
    }

    /**
     * 删除表中的数据
     */
    fun deleteDbMessages(messages: MutableList<MKObject>) {
        // Each MKObject is one whole bucket, so deleting it drops its key; messages stored under it
        // after the query are stored again.
        for (i in messages.indices) {
            val mkObject = messages[i]
            MKDataBase.deleteMessage(mkObject.key, mkObject.table)
        }
    }
}
