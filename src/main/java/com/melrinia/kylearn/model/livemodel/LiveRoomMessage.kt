package com.melrinia.kylearn.model.livemodel

class LiveRoomMessage {

  var type = ""     // type 类型
  var name = ""     // 发言人姓名
  var uid = ""
  /**
   * This status is a String, so compare it with "0" to "3" as text.
   */
  var to : String = ""  // 状态 0 新消息  1 删除消息 2 老师回复  3公告消息
  var role : String = "" //1/2  1为老师  2 为学生
  var headImgUrl : String = ""  //用户头像
  var touid : String = ""  //被赞的人
  var content : String = ""
  var  stime:String="" // 当前时间
  var  ctime : String = ""  //  后台要显示的时间
  /**
   * Every message starts at 99 until it is set.
   */
  var  msgPriority : Int = 99 //  消息的级别：公告大于回复，回复大于一般消息
  var ext : HashMap<String,String>  = HashMap()
  /**
   * `stime` and `ctime` are left out of this text.
   */
  override fun toString(): String {
    return "LiveRoomMessage(type='$type', name='$name', uid='$uid', to=$to, role='$role', headImgUrl='$headImgUrl', touid='$touid',  content='$content',ext=$ext,msgPriority=$msgPriority)"
  }

}
