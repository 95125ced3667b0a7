package com.melrinia.kylearn.model.livemodel

class Irc {

  var nickName = "" //发言时显示的昵称
  var roomId = "" // 房间id，即直播id
  var user =  "" //连接服务器的用户名
  var password = "" //连接服务器的密码
  var appId = "" //appid
  var appKey = "" //app参数
}
