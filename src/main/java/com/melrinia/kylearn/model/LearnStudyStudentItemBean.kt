/*
 * Holds one student's id, name, avatar and study time, all strings.
 */
package com.melrinia.kylearn.model

class LearnStudyStudentItemBean {

    var uid: String = ""   //uid
    var uname = ""   //姓名
    var uicon = ""  //头像
    var timers = ""  //总共学习了多少时间

    fun LearnStudyStudentItemBean() {}
}
