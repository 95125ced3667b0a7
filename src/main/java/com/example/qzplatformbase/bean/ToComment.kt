/*
 * Data class for one comment record; every property has a default, so instances can be built with
 * no arguments.
 */
package com.example.qzplatformbase.bean

data class ToComment(
    var comment_id: Int = 0,
    var content: String = "",
    var format_date: String = "",
    var like_num: String = "",
    var reply_num: String = "",
    var to_comment_id: String = "",
    var top_comment_id: String = "",
    var user_icon_url: String = "",
    var user_id: String = "",
    var user_identity: String = "",
    var user_name: String = ""
)
