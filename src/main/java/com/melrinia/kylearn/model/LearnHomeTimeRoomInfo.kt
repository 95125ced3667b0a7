/*
 * Holds a study room's name and its head count as a number and as text.
 */
package com.melrinia.kylearn.model

class LearnHomeTimeRoomInfo {
    var name: String = ""       //"自习室名称"
    var count: Int = 0          //自习室人数
    var countstr: String = ""   //自习室人数转字符串
}
