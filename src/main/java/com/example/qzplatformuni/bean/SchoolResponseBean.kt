/*
 * Bundles a school, its KingBean list and senior students, all nullable.
 */
package com.example.qzplatformuni.bean

import com.melrinia.kyelderstu.model.ElderStuNewPerson

class SchoolResponseBean {
    var school: SchoolBean?=null
    var kings: ArrayList<KingBean>?=null
    var school_senior: List<ElderStuNewPerson>?=null
}
