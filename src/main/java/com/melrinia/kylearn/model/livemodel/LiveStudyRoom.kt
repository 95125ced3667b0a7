/*
 * Plain holder for one study room: its open time, state, display strings, and seat limits with
 * online counts for live and study users.
 */
package com.melrinia.kylearn.model.livemodel

/**
 * 类的介绍: 学习房间信息
 */
class LiveStudyRoom {

    var id:Int = 0
    var name: String = ""
    var opentime:String = ""
    var state :Int= 1
    var visitor_str:String = ""
    var count_str:String = ""
    var uv_str:String = ""
    var livenum:Int = 0
    var occupantlivenum :Int = 0//在线的直播用户数
    var nlivenum:Int = 0
    var occupantnlivenum :Int = 0//在线的学习用户数
    var ulist:ArrayList<String> = arrayListOf()
}
