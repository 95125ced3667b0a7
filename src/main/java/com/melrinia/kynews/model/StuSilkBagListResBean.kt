/*
 * Holder for an inner-page response: links, counters and flags kept as strings, plus an article
 * list bean that starts as an empty instance.
 */
package com.melrinia.kynews.model

/**
 * app—— 内页接口信息
 */
class StuSilkBagListResBean {
    var url: String = ""

    var share_url: String = ""

    var collects: String = ""

    var persons: String = ""

    var comments: String = ""

    var unlike: String = ""

    var shareNums: String = ""

    var isLiked: String = ""

    var isCollected: String = ""

    var title: String = ""

    var articleList = StuSilkBagListBean()
}
