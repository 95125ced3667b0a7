/*
 * Holds a school's bbs_id, id, rank and integer flags such as is985 and is_master, plus its icon,
 * school_code and name.
 */
package com.example.qzplatformuni.bean

class FollowSchoolBean {
    var bbs_id = 0
    var id: Long = 0
    var rank = 0
    var is985 = 0
    var is211 = 0
    var is_master = 0
    var is_bachelor = 0
    var is_score = 0
    var icon: String = ""
    var school_code: String = ""
    var school_name: String = ""
}
