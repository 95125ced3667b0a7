package com.melrinia.kylearn.model

class LearnStudyUserInfoBean {

    /**
     * Defaults to 0, the logged-in state, when no state is given.
     */
    var state: Int = 0   // 状态码 1 游客 2:部分游客  0:登陆用户
    var timers: Long = 0
    var uid: String = ""    //uid
    var uname = ""   //姓名
    var uicon = ""  //头像
    var schname = ""   //母校
    var spename = ""  //专业
    var content = ""  //内容
    var totaltimers = ""     //当前人学习总时长

    fun LearnStudyUserInfoBean() {}
}
