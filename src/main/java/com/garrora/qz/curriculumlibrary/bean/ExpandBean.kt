/*
 * Holds extra data for a class or live session, such as room, live, record and replay ids, a role
 * and type codes. Strings default to empty, ints to 0, and both lists to null.
 */
package com.garrora.qz.curriculumlibrary.bean

class ExpandBean {
    var class_id: String = ""
    var role: Int = 0
    var app_key: String = ""
    var task_group_ids: String = ""
    var task_group_names: String = ""
    var room_id: String = ""
    var live_id: String = ""
    var user_id: String = ""
    var token: String = ""
    var teacher_name: List<String>? = null

    var record_id: String = ""
    var replay_ids: List<String>? = null
    var live_type: Int = 0
    var video_type: Int = 0
    var course_type: Int = 0

}
