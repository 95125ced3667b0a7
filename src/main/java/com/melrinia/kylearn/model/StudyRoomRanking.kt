package com.melrinia.kylearn.model

class StudyRoomRanking {

  var days = 0   //用户连续在线天数
  var online_tag = 0    //用户今日是否在线  1是 0 否
  /**
   * An Int here, while `StudyRoomUserBean.ranking` is a String.
   */
  var ranking = 0    //用户的周排名
  /**
   * Seconds, e.g. 7200 is two hours this week. A Long, so long totals do not overflow an Int.
   */
  var timers: Long = 0L     //周时长  单位秒
  var uid = ""
  var uname = ""
  var uicon = ""     //头像
  var schname = ""      //院校名称
  var spename = ""       //专业名称
  var timers_format = ""

  fun StudyRoomRank() {}
}
