/*
 * Holds the metrics of one network request as a mutable record: its URL, host, protocol, status
 * and error codes, body sizes, timing, and a list of link-trace entries. Elements of that list are
 * typed nullable, and it is a CopyOnWriteArrayList, so threads can append while another iterates.
 */
package com.garrora.xes.xesapm.network.plugin

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Defaults read as success: httpCode 200, requestStatus 1. Body sizes are text starting at "0". A
 * generated copy() shares the same linkTrace list instance.
 */
data class NetPropertyBean(
        /**
         * 请求的状态
         */
        var requestStatus:Int= 1,
        /**
         * 请求的url
         */
        var requestUrl: String? = null,
        /**
         * 场景值
         */
        var scene: String? = null,
        /**
         * 请求的状态码
         */
        var httpCode: Int = 200,
        /**
         * api请求的host
         */
        var host: String? = null,
        /**
         * http 还是https
         */
        var httpType: String? = null,
        /**
         * api 请求dns
         */
        var dns: String? = null,

        var domainName: String? = null,
        /**
         * 请求开始的时间
         */
        var startTime: String? = null,
        /**
         * 请求速度
         */
        var speed: Float = 0f,
        /**
         * 日志追踪id
         */
        var traceId: String? = null,
        /**
         * 请求体大小
         */
        var requestBodySize: String? = "0",
        /**
         * 返回体大小
         */
        var resPonseBodySize: String? = "0",
        /**
         * 返回体类型
         */
        var mediaType: String? = null,
        /**
         * 总耗时
         */
        var costTime: Long = 0,
        /**
         * 全链路数据
         */
        val linkTrace: MutableList<LinkTraceBean?> = CopyOnWriteArrayList(),

        var sysErrorCode:Int=1,
        var sysErrorMsg: String? = null
) {
        /**
         * A plain class rather than a data class, so two entries are equal only when they are the
         * same object, and so are lists of them inside NetPropertyBean.equals.
         */
        class LinkTraceBean {
                var tag: String? = null
                var time: String? = null
        }

}
