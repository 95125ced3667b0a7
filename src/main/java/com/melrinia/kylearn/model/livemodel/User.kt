package com.melrinia.kylearn.model.livemodel

/**
 * role here is text, while the room classes keep role as Int.
 */
class User {
    //用户头像
    var uicon:String = ""
    //用户名字
    var uname:String = ""
    //用户id
    var uid:String = ""
    //平台用户id
    var dxs_user_id:String = ""
    //用户角色
    var role:String = ""
    var timers:String = ""}
