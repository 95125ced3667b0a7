/*
 * Wraps the preparation-guide section: two counters plus an optional list of flow-view items.
 */
package com.melrinia.kyforum.bean

import com.example.qzplatformbase.bean.FlowViewItemBean

/**
 * 说明：首页社区-备考指南封装bean
 */

class HomeCommunityExperienceWrapBean {
    var experience_count = 0
    var senior_count = 0//学长学姐的数量
    var list: ArrayList<FlowViewItemBean>? = null
}
