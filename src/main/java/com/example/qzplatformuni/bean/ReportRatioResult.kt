/*
 * Groups data for one school over past years: score rows, header names and keys, and two
 * enrollment lists.
 */
package com.example.qzplatformuni.bean

/**
 * 报名比例，某个基准往年近几年的数据
 */
class ReportRatioResult {
    var tenant_info: TenantItem? = null
    var year_number = 0 //往年近几年
    /**
     * Every list property starts empty rather than null, so only tenant_info can be null.
     */
    var items: ArrayList<ScoreLineItem> = ArrayList()
    var column: ArrayList<String> = ArrayList() //表头名
    var column_key: ArrayList<String> = ArrayList() //表头字段
    var enroll_info: ArrayList<EnrollInfoItem> = ArrayList() //其他省份报名人数
    var enroll_part_info: ArrayList<EnrollInfoItem> = ArrayList() //其他省份报名人数
    //是否包含报名数据，0为不包含，1为包含。
    var is_not_enroll = "0"
}
