package com.melrinia.kylearn.model

class LearnStudyReportUserInfoBean {
    var uid: Int = 0//用户id
    var uname: String = ""//title
    var icon: String = ""//头像
    /**
     * Numbers are held as strings defaulting to "0" and are not parsed here.
     */
    var studytimes: String = "0"//专注时长
    var studydays: String = "0"//专注天数
    var percent: String = "0"//精准增长率

    fun LearnStudyUserInfoBean() {}
}
