/*
 * Pairs a total count with a list of User entries.
 */
package com.melrinia.kylearn.model.livemodel

/**
 * 类的介绍: 用户列表的数据
 */
class UserList {
    var total:Int = 0
    var ulist:ArrayList<User> = arrayListOf()
}
