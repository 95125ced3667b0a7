/*
 * Holds an entry's icon URLs, jump URL, name and content. king_type starts at 1 while the other
 * numbers start at 0, and news stays null unless it is set.
 */
package com.example.qzplatformhome.bean

class MicroCourseBean {
    var id = 0
    var icon_url = ""
    var new_icon_url = ""
    var jump_url = ""
    var king_name = ""
    var model = 0
    var king_type = 1
    var news_uuid = ""
    var content = ""

    var news: NewsBean? = null
}
