/*
 * Ties cost, syllabus and registration-condition objects to an id, a major id and a school id. The
 * three objects default to null.
 */
package com.example.qzplatformuni.bean

class KingInfo {
    var cost:CostBean? = null
    var exam_syllabus: SyllabusBean? = null //考试大纲说明
    var id : Long = 0
    var major_id : Long = 0
    var school_id : Long = 0
    var registration_conditions: ConditionsBean? = null //报名条件
}
