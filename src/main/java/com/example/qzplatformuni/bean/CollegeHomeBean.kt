/*
 * Gathers the sections of one college home payload; every section is nullable and defaults to
 * null, so each must be checked before use.
 */
package com.example.qzplatformuni.bean

import com.example.qzplatformbase.bean.KingKongPositionBean
import com.melrinia.kyelderstu.bean.OneCourseBean
import com.melrinia.kyelderstu.model.ElderStuNewPerson

class CollegeHomeBean {
    var king: ArrayList<KingKongPositionBean>? = null
    var info: CollegeInformationBean? = null
    var category: CollegeNewsDataBean? = null
    var true_data: QuestionDataBean? = null
    /**
     * Same type as senior_experience below; only the property name tells them apart.
     */
    var for_reference: ProfessionDataBean? = null
    var school_senior: ArrayList<ElderStuNewPerson>? = null
    var one_course_list: ArrayList<OneCourseBean>? = null
    var senior_experience: ProfessionDataBean? = null
}
