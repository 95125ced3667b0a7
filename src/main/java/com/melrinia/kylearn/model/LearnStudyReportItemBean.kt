package com.melrinia.kylearn.model

class LearnStudyReportItemBean {
    var type: Int = 0 //学习类型 0专注自习 1专注学习 2其他
    var content: String = "" //"学习内容
    var ctime: Long = 0 //学习时间
    var timers: Long = 0
    var tops: Int = 0//同级别最多

    /**
     * No-op method, not a constructor.
     */
    fun LearnStudyReportItemBean() {}
}
