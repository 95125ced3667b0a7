/*
 * Mutable holder for one student-experience entry. It carries counters, text fields, flags stored
 * as strings and three nested beans: a one-on-one course, a hot item and senior info.
 */
package com.melrinia.kynews.model

class StuExperienceResBean {
    var collect: Int = 0

    var exposure: Int = 0

    var id = ""

    var share: Int = 0

    var time: Long = 0

    var title: String = ""

    var top: Int = 0

    var url: String = ""

    var xz_id: String = ""

    var name: String = ""

    var image: String = ""

    var content: String = ""

    var spe_name: String = ""

    var sch_name: String = ""

    var isLiked: String = "0"

    var isCollected: String = "0"

    var share_url: String = "0"

    var tags = ArrayList<String>()

    /**
     * The nested beans start as empty instances rather than null, so their fields can be read
     * before any data arrives.
     */
    var one_course_list = StuExperienceResItem1v1Bean()

    var hot = StuExperienceResItemhotBean()

    var senior_info = StuExperienceResItemXinxiBean()
}
