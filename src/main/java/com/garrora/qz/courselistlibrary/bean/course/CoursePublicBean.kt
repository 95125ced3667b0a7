/*
 * Holds one public course's fields, including teacher id and info lists that start null; start and
 * end times are Longs, unlike the other course beans.
 */
package com.garrora.qz.courselistlibrary.bean.course

import java.io.Serializable
import java.util.ArrayList

//course_public
class CoursePublicBean : Serializable {
    var id: Int = 0
    var site: Int = 0
    var title: String = ""
    var class_id: Int = 0
    var end_time: Long = 0
    var live_url: String = ""
    var start_time: Long = 0
    var subject_cn: String = ""
    var subject_id: String = ""
    var teacherIds: ArrayList<Int>? = null
    var teacher_infos: ArrayList<TeacherInfoBean>? = null
}
