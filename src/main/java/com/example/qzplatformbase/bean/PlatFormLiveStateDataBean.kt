/*
 * Holds the fields of one live session in a plain class with no logic. The nine string fields
 * default to empty, and the eight numeric fields must be passed in.
 */
package com.example.qzplatformbase.bean

/**
 * This is a plain class, not a data class, so equality and toString come from Any and two
 * instances with the same fields are not equal.
 */
class PlatFormLiveStateDataBean(
    var buy_num: Int,
    var class_id: Int,
    var course_public_id : Int,
    var end_time: Int,
    var id: Int,
    var live_url: String = "",
    var site_cn: String = "",
    var start_time:Long,
    var subject_cn: String = "",
    var teacher_name: String = "",
    var teacher_photo: String = "",
    var title: String = "",
    var view_url: String = "",
    var year: Int,
    var subtitle: String = "",
    var course_user_id: String = "",
    var buy_limit:Int
)
