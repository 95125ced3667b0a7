/*
 * Groups in-course and public course lists; openClassType defaults to OPEN_CLASS_CONTENT (1).
 */
package com.melrinia.kylearn.model

class MyOpenClassBean {

    companion object {
        val OPEN_CLASS_CONTENT = 1
        val IN_COURSE_CONTEN = 2
    }

    var openClassType = OPEN_CLASS_CONTENT

    val in_course: List<InCourse>? = null
    val public_course: List<PublicCourse>? = null
}
