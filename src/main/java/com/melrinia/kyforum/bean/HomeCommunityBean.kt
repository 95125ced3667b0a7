/*
 * Carries one page of community threads, its paging counters and an optional preparation-guide
 * block.
 */
package com.melrinia.kyforum.bean

import com.melrinia.kyforum.model.ThreadModel

class HomeCommunityBean {
    var total = 0//总帖子数
    var psize = 0//查询条数
    var skip = 0//偏移量
    var list: ArrayList<ThreadModel>? = null//帖子数据列表
    var experience: HomeCommunityExperienceWrapBean? = null//备考指南
}
