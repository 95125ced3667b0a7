/*
 * Selectable report reason with an id, a name and an isCheck flag that starts unchecked.
 */
package com.melrinia.kylearn.model.livemodel

class LiveRoomReportMessage {
    var id : String = ""  //  ID
    var name : String = "" // 名称
    var isCheck = false

    fun LiveRoomReportMessage() {}
}
