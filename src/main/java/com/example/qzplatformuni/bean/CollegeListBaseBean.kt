/*
 * Carries one list row's nullable data sections plus an integer type, which is zero by default.
 */
package com.example.qzplatformuni.bean

class CollegeListBaseBean {
    var true_data: QuestionDataBean? = null
    var for_reference: ProfessionDataBean? = null
    var senior_experience: ProfessionDataBean? = null
    var type = 0
}
