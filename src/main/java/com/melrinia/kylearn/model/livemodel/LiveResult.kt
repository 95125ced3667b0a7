package com.melrinia.kylearn.model.livemodel

class LiveResult {

  /**
   * An Int here, while `StudyRoomInfo.sid` is a String.
   */
  var sid = 0   // 房间号
  /**
   * Seconds, e.g. 3725 is 1 h 2 min 5 s. `timers_ch` holds the formatted text.
   */
  var timers = 0L // 学习时长(秒)
  var tops = 0  // 点赞数
  var topspeople = 0 // 点赞总人数
  var daytimers = 0L // 当日学习时长(秒)
  var daytops = 0 // 当日点赞数
  var timers_ch = "" // 学习时长
  var timers_share = ""
  var opentime = "" // 开课时间
  var daytimers_ch = "" // 当日学习时长
  var daytimers_share = ""
}
