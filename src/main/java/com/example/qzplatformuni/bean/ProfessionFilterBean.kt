/*
 * A mutable filter option with a selection flag, numeric id, name and URL; it starts unselected.
 */
package com.example.qzplatformuni.bean

class ProfessionFilterBean {
    var isSelected: Boolean = false
    var id: Long = 0
    var name: String = ""
    var url: String = ""
}
