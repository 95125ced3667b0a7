/*
 * Mutable study room holder with occupancy counts and their string forms, a member list and the
 * caller's own entry, all starting empty or zero.
 */
package com.melrinia.kylearn.model

class StudyRoomInfo {

  var count = 0 //当前人数
  var total = 0      //最大容纳人数
  var sid = ""
  var uname = ""    //用户名
  var uicon = ""
  var stname = ""    //自习室名称
  var sturl = ""
  var count_str = ""
  var total_str = ""
  var ulist: ArrayList<StudyRoomUserBean> = ArrayList()
  var headerstr = ""
  var myinfo: StudyRoomUserBean = StudyRoomUserBean()

  fun LearnStudyRoomInfo() {}
}
