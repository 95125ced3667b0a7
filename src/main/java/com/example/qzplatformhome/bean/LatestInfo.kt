/*
 * Holds one news entry's title, uuid, categories, jump link, publish time, school logo and cover.
 */
package com.example.qzplatformhome.bean

class LatestInfo {
    var title = ""
    var uuid = ""
    var category = 0
    var second_category_cn = ""
    var jump_url = ""
    var first_publish_time = ""//发布时间
    var second_category = 0
    var school_logo = ""//高校logo
    var cover = ""//封面
}
