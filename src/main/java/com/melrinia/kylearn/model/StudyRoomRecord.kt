/*
 * One study session record, holding its content, start and finish strings and its duration.
 */
package com.melrinia.kylearn.model

class StudyRoomRecord {

  var content = ""
  var start = ""
  var finish = ""
  var timers = 0L       //持续时间   单位秒
}
