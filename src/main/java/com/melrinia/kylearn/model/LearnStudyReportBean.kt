/*
 * Holds a report page: type 1 means daily and 0 weekly. It also carries paging totals, accumulated
 * seconds, items, a per-key time map, an optional stat block and a non-null user block.
 */
package com.melrinia.kylearn.model

import java.util.ArrayList
import java.util.HashMap

class LearnStudyReportBean {
    var type = 1    //等于1是日报，等于0是周报

    fun LearnStudyUserInfoBean() {}

    var day: Long = 0//再六天后的日期时间戳
    var psize: Int = 0//pagetotal
    var total: Int = 0//itemtotal
    var sytime: Long = 0//累计学习时间 单位为秒
    var list = ArrayList<LearnStudyReportItemBean>()//报告列表
    var day_time = HashMap<String, Long>()//时间总数
    var stat: LearnStudyReportStatBean? = null//统计
    var user: LearnStudyReportUserInfoBean = LearnStudyReportUserInfoBean()//用户信息
}
