/*
 * Groups one bucket's key and table with its messages, so deletion removes exactly that bucket.
 */
package com.garrora.xes.xesapm.database.model

class MKObject(
        /**
         * 指定key，之后统一删除这个key
         */
        val key: String,
        /**
         * 指定table，之后统一删除key时需要
         */
        val table: String,
        /**
         * 上传服务器的数据，单个上传
         */
        var list : MutableList<MKMessage>
)
