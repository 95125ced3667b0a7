/*
 * Holds one page of course results with total and page counters.
 */
package com.example.qzplatformhome.bean

class TeacherListBean {
    var total:Int=0
    var current_page:Int=0
    var last_page:Int=0
    /**
     * Null until set, unlike the other fields.
     */
    var data:ArrayList<MicroCourseBean>?=null
}
