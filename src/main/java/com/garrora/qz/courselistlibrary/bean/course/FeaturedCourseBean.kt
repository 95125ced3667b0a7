/*
 * Describes one featured course entry as a Java-serializable bean; prices and times are kept as
 * strings, while counts, type codes and weight are Ints that default to 0.
 */
package com.garrora.qz.courselistlibrary.bean.course

import java.io.Serializable
import java.util.ArrayList

//featuredCourses
class FeaturedCourseBean : Serializable {
    var tags: ArrayList<String>? = null
    var year: String = ""
    var price: String = ""
    var weight: Int = 0
    /**
     * The element type is Subjects, not the SubjectInnerBean used by FreeCourseBean.
     */
    var subject: ArrayList<Subjects>? = null
    var teacher: ArrayList<TeacherBean>? = null
    var end_time: String = ""
    var goods_id: Int = 0
    var join_url: String = ""
    var goods_img: String = ""
    var begin_time: String = ""
    var created_at: String = ""
    var goods_desc: String = ""
    var goods_name: String = ""
    var goods_type: Int = 0
    var price_unit: Int = 0
    var sell_number: Int = 0
    var goods_number: Int = 0
    var market_price: String = ""
    var redirect_url: String = ""
    var user_buy_flag: Boolean = false
    var pre_goods_type: Int = 0
    var price_unit_cn: String = ""
    var show_real_price: Int = 0
}
