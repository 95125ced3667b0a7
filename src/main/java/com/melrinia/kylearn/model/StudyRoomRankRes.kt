/*
 * One page of study room rankings, holding the caller's own ranking, the ranked list and paging
 * markers.
 */
package com.melrinia.kylearn.model

class StudyRoomRankRes {

  var page = 0    //当前页数
    var total = 0     //最大页数
  var uinfo: StudyRoomRanking = StudyRoomRanking()      //用户信息
  var rlist: ArrayList<StudyRoomRanking> = ArrayList()
  var pageTag = ""   //0是最后一页 1 还有下一页

  fun StudyRoomRankRes() {}
}
