/*
 * Describes one recommended community post: id, title, content, author name, time, exposure count
 * and a top marker.
 */
package com.melrinia.kyforum.bean

/**
 * 说明：首页社区  推荐帖子
 */

class HomeCommunityExperienceBean {
    var time: Long = 0
    var id: String = ""
    var title: String = ""
    var name: String = ""
    var content: String = ""
    var top = 0//精华
    var spe_name: String = ""
    var sch_name: String = ""
    var exposure: Int = 0
}
