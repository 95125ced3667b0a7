/*
 * Holds one online preheat record; its fields default to 0 or empty strings.
 */
package com.example.qzplatformhome.bean

/**
 * 线上预热Bean
 */
class PlatFormVideoDataBean {
    var bid:Int=0
    /**
     * 老师盘石ID
     */
    var panshi_user_id:String=""
    /**
     * 要跳转的直播补課直播的Id
     */
    var appid:String=""
}
