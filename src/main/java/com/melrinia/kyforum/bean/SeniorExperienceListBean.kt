/*
 * Holds one page of experience posts and its counters; the list screen compares current_page with
 * total_page to stop loading.
 */
package com.melrinia.kyforum.bean

/**
 * 说明：学长经验列表bean
 */

class SeniorExperienceListBean {
    var current_page = 0//同过分页查询才有此返回
    var total_page = 0
    var total = 0
    var search_total = 0
    var senior_count = 0//学长数据
    var list: ArrayList<HomeCommunityExperienceBean>? = null//经验帖集合
}
