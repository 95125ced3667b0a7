/*
 * Holds one live chatroom message with its sender, filter flag and role.
 */
package com.dorlerio.kmf.servicegrouplibrary.bean

class LiveChatroomMessageBean {
    var userName: String = ""
    var messageContent: String = ""
    var isFilter: Boolean = false
    var liveUserRole:Int = 0
}
