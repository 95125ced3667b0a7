/*
 * Mutable holder for one study room: name, two student lists, feedback, a daily sentence and
 * notice settings, whose default notice text carries HTML font tags.
 */
package com.melrinia.kylearn.model

import java.util.ArrayList

class LearnStudyRoomStudentBean {

    var notice_preifx_seconds: Long = 0
    var notice_suffix_seconds: Long = 0
    var total: Int = 0
    var name: String = ""    // 自习室名称
    var ulist: ArrayList<LearnStudyStudentItemBean> = arrayListOf()  //当前自习室在线
    var list: ArrayList<LearnStudyStudentItemBean> = arrayListOf()   // 自习室最新的人数
    var feedback = ""
    var day_sentence = ""   //天天向上给大家送句子
    // 若您在学习计时中，进入 <font color='#FC9003'>锁屏</font> 或 <font color='#FC9003'>离开考研帮</font>，则最长为您保持 <font color='#FC9003'>1小时</font>的学习状态噢～
    var notice_str = "若您在学习计时中，进入 <font color='#FC9003'>锁屏</font> 或 <font color='#FC9003'>离开考研帮</font>，则最长为您保持 <font color='#FC9003'>1小时</font>的学习状态噢～"
    /**
     * Starts at 3 on each new instance until it is assigned.
     */
    var notice_times: Int = 3   // 学习提示次数

    fun LearnStudyRoomStudentBean() {}
}
