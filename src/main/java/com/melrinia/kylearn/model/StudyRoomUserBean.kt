package com.melrinia.kylearn.model

class StudyRoomUserBean {

  /**
   * Seconds. `timers_str` is the formatted text of the same value.
   */
  var timers = 0L     //持续时间  单位秒
  var uid = ""
  var uname = ""      //用户名
  var uicon = ""
  var ranking = ""     //排名
  var schname = ""      //院校
  var spename = ""     //专业名称
  var timers_str = ""

  fun LearnStudyRoomUserBean() {}
}
