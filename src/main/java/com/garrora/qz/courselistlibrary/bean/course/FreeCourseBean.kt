/*
 * Describes one free course entry and wraps its public-course details in course_public; unlike
 * FeaturedCourseBean, price is an Int and goods_id is a String.
 */
package com.garrora.qz.courselistlibrary.bean.course

import java.io.Serializable
import java.util.ArrayList

//freeCourses
class FreeCourseBean : Serializable {
    /**
     * Null until set, so check it before reading.
     */
    var course_public: CoursePublicBean? = null
    var goods_number: Int = 0
    var goods_type: Int = 0
    var price: Int = 0
    var sell_number: Int = 0
    var subject: ArrayList<SubjectInnerBean>? = null
    var teacher: ArrayList<TeacherBean>? = null
    var user_buy_flag: Boolean = false
    var year: String = ""
    var end_time: String = ""
    var goods_id: String = ""
    var goods_img: String = ""
    var begin_time: String = ""
    var goods_desc: String = ""
    var goods_name: String = ""
    var redirect_url: String = ""
}
