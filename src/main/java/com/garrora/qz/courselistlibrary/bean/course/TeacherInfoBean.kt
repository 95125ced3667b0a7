/*
 * Teacher details used by CoursePublicBean: two ids, a name and two image URIs, with the strings
 * defaulting to empty.
 */
package com.garrora.qz.courselistlibrary.bean.course

import java.io.Serializable

//teacher_infos
class TeacherInfoBean : Serializable {
    var id: Int = 0
    var name: String = ""
    var remote_id: Int = 0
    var mobile_img_uri: String = ""
    var mobile_img_uri_sixty: String = ""
}
