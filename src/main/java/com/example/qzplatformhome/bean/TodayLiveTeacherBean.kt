/*
 * Holds one teacher of a live lesson, with ids, name and optional photo.
 */
package com.example.qzplatformhome.bean

class TodayLiveTeacherBean {
    var id:Int=0
    var passport_id:Int=0
    var photo:PhotoBean?=null
    var teacher_id:Int=0
    var name:String=""
}
