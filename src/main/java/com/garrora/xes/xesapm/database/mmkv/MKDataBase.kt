/*
 * Stores packets per MMKV table in buckets of up to 64 strings, each under a random UUID key. The
 * '#'-joined bucket keys are kept under origin_key, oldest first. insertMessage fills the last
 * bucket or appends a new one, and queryMessage reads the first buckets and snapshots them into
 * queriedMessages. deleteMessage then drops a bucket and re-inserts only the strings added after
 * that snapshot. Every method is synchronized on this object, so updates to origin_key and a
 * bucket never interleave between threads.
 */
package com.garrora.xes.xesapm.database.mmkv

import android.text.TextUtils
import com.garrora.xes.xesapm.database.model.MKMessage
import com.garrora.xes.xesapm.database.model.MKObject
import com.tencent.mmkv.MMKV
import java.util.UUID

object MKDataBase {

    /**
     * 每个key下存储数据的最大容量
     */
    const val MESSAGE_SIZE = 64

    /**
     * 原始数据对应的key
     */
    const val ORIGIN_KEY = "origin_key"

    /**
     * 每个key最近一次查询时读到的数据
     */
    private val queriedMessages = HashMap<String, Set<String>>()

    /**
     * 数据写入数据库中 内部的数据结构 origin_key = key1#key2#key3#key4#key5
     */
    @Synchronized
    fun insertMessage(table: String, packet: String) {
        val mmkv = MMKV.mmkvWithID(table)
        val originKeys = mmkv.getString(ORIGIN_KEY, "")
        // An absent origin_key means there are no buckets yet, so this packet starts the first
        // one.
        if (TextUtils.isEmpty(originKeys)) {
            // 原始数据库为空，插入第一条数据
            val key = UUID.randomUUID().toString()
            mmkv.putString(ORIGIN_KEY, key)

            val messages = HashSet<String>()
            messages.add(packet)
            mmkv.putStringSet(key, messages)
        } else {
            // 原始数据库不为空
            val keys = originKeys!!.split("#")
            // split always returns at least one element, so this branch runs whenever origin_key
            // is set. The newest bucket is the last key.
            if (keys.isNotEmpty()) {
                // 原始数据库存在key
                // 获取到最后一个key，看最后一个key下是不是没超过64个数据
                val lastKey = keys[keys.size - 1]
                val messages = mmkv.getStringSet(lastKey, HashSet<String>())
                if (messages == null || messages!!.isEmpty()) {
                    // Set 为空不应该发生的一件事情
                    val newMessages = HashSet<String>()
                    newMessages.add(packet)
                    mmkv.putStringSet(lastKey, newMessages)
                } else {
                    // Set 不为空
                    if (messages!!.size < MESSAGE_SIZE) {
                        // 最后一个Set 没有64个，可以插入数据
                        messages!!.add(packet)
                        // Writing the set back persists the added packet. A packet already in the
                        // set leaves its size unchanged.
                        mmkv.putStringSet(lastKey, messages)
                    } else {
                        // 最后一个Set 已经存在64个，需要新建一个Set
                        val newKey = UUID.randomUUID().toString()
                        // For example, if origin_key is "k1" and k1 holds 64 strings, origin_key
                        // becomes "k1#k2" and k2 holds only this packet.
                        val newOriginKey = originKeys!!.plus("#").plus(newKey)
                        mmkv.putString(ORIGIN_KEY, newOriginKey)

                        val newMessages = HashSet<String>()
                        newMessages.add(packet)
                        mmkv.putStringSet(newKey, newMessages)
                    }
                }
            }
        }

    }

    /**
     * 按key依次查询数据，最多查询size个key下的数据
     */
    @Synchronized
    fun queryMessage(table: String, size: Int, priority: Int): MutableList<MKObject> {
        val mmkv = MMKV.mmkvWithID(table)
        val result = mutableListOf<MKObject>()
        var originKeys = mmkv.getString(ORIGIN_KEY, "")
        if (!TextUtils.isEmpty(originKeys)) {
            val keys = originKeys!!.split("#")
            // 按照最多size个sets 去查询，但是实际的set数量可能会小于或者等于size
            var i = 0

            // The check runs after the first bucket is added, so a size of 0 or less still returns
            // one bucket when any exist.
            keys.forEach {
                val messages = mmkv.getStringSet(it, HashSet())
                // deleteMessage subtracts this snapshot later. Querying the same key again before
                // deletion replaces the snapshot.
                queriedMessages[it] = messages?.toHashSet() ?: HashSet()
                val mkMessages = mutableListOf<MKMessage>()
                messages?.forEach {
                    val mkMessage = MKMessage(it, priority)
                    mkMessages.add(mkMessage)
                }

                val mkObject = MKObject(it, table, mkMessages)
                result.add(mkObject)
                i++
                if (i >= size) {
                    return result
                }
            }
        }
        return result
    }

    /**
     * 删除已经上传的数据
     * 删除key的value
     * 删除keys下的key
     */
    @Synchronized
    fun deleteMessage(key: String, table: String) {
        val mmkv = MMKV.mmkvWithID(table)
        // 查询之后新写入该key的数据保留：整个key删除后重新写入
        val queried = queriedMessages.remove(key)
        val remaining = HashSet<String>()
        // Without a snapshot nothing is kept. With one, only later writes survive: a snapshot of
        // {a,b} against a current {a,b,c} keeps {c}.
        if (queried != null) {
            mmkv.getStringSet(key, HashSet())?.let { remaining.addAll(it) }
            remaining.removeAll(queried)
        }
        val originKeys = mmkv.getString(ORIGIN_KEY, "")
        if (!TextUtils.isEmpty(originKeys)) {
            val keys = originKeys!!.split("#")
            val stringBuilder = StringBuilder()
            // Removing k2 from "k1#k2#k3" builds "#k1#k3", and dropping the first character gives
            // "k1#k3". Removing the only key leaves nothing.
            keys.forEach {
                if (it != key) {
                    stringBuilder.append("#").append(it)
                }
            }
            val newOriginKeys =
                    if (!TextUtils.isEmpty(stringBuilder.toString())) stringBuilder.toString().substring(1) else ""
            mmkv.putString(ORIGIN_KEY, newOriginKeys)
            mmkv.removeValueForKey(key)
        }
        // Kept strings land in the newest bucket or a new one. Calling insertMessage here
        // re-enters the same lock, which one thread may do.
        remaining.forEach { insertMessage(table, it) }
    }

    @Synchronized
    fun getMessageCount(table: String): Int {
        val mmkv = MMKV.mmkvWithID(table)
        val originKeys = mmkv.getString(ORIGIN_KEY, "")
        if (!TextUtils.isEmpty(originKeys)) {
            // 获取到keys
            val keys = originKeys!!.split("#")
            // 最后一个set操作
            val lastKey = keys.last()
            val messages = mmkv.getStringSet(lastKey, HashSet())
            // Earlier buckets are counted as a full 64 each. For example, three keys with 10
            // strings in the last give 10 + 2 × 64 = 138.
            val count = messages?.size ?: 0
            // 数据总量= 前面的set全部都是64 + 最后一个set的数量（message可能会是null）
            return count + (keys.size - 1) * MESSAGE_SIZE
        }
        return 0
    }
}
