/*
 * One school's ranking row; flag and id fields are Ints defaulting to 0.
 */
package com.example.qzplatformuni.bean

class ProfessionRankingsItemBean {
    var rank = 0
    var school_name = ""
    var sort = ""
    var is211 = 0
    var is985 = 0
    var is_score = 0
    var school_id = 0

    //为了排行榜渐变色
    var backgroundColor = 0
}
