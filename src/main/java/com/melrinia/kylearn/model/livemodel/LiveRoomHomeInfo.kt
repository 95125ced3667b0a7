/*
 * Home screen data; uinfo is nullable, while list and feedback start empty.
 */
package com.melrinia.kylearn.model.livemodel

import com.melrinia.kylearn.model.StudyRoomUserBean

class LiveRoomHomeInfo {

  var uinfo: StudyRoomUserBean? = null //用户个人数据
  var list: ArrayList<LiveStudyRoom> = ArrayList() //推荐列表
  var feedback : String = "" //反馈条目数字符串
}
