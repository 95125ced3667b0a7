/*
 * Holds one of the day's live lessons with its teachers, status, ids, subject, title and time
 * range.
 */
package com.example.qzplatformhome.bean

/**
 * 当日直播
 */
class TodayLiveBean {
    var course_type:Int=0
    var business_id:Int=0
    /**
     * Nullable, unlike the other fields, which default to 0 or empty strings.
     */
    var teachers:ArrayList<TodayLiveTeacherBean>?=null
    var live_status:Int=0
    var class_id:Int=0
    var subject_id:Int=0
    var id:Int=0
    var subject_cn:String=""
    var end_time:Long=0
    var title:String=""
    var start_time:Long=0
    var teacher_video:String=""
}
