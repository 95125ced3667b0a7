/*
 * Home page data: paging counters, user info, two room lists and feedback text, all non-null on
 * creation.
 */
package com.melrinia.kylearn.model

class StudyRoomHomeBean {
    var page: Int = 0
    var total: Int = 0
    var uinfo = StudyRoomUserBean()
    var flist = arrayListOf<StudyRoomInfo>()       // 一般直播自习室
    var hlist = arrayListOf<StudyRoomInfo>()       // 管理的直播自习室
    var feedback = ""

    fun LearnStudyRoomHomeBean() {}
}
