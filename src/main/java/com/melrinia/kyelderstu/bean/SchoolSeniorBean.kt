/*
 * Groups a senior list, one course offer, an experience offer and materials, each nullable and
 * null until set.
 */
package com.melrinia.kyelderstu.bean

import com.melrinia.kyelderstu.model.ElderStuNewPerson
import java.util.ArrayList

class SchoolSeniorBean {
    var senior_list: ArrayList<ElderStuNewPerson>? = null
    var one_course_list: OneCourseBean? = null
    var experience: ExperienceBean? = null
    var material_list: List<MaterialBean>? = null
}
