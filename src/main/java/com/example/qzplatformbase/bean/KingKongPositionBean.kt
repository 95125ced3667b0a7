/*
 * Holds one entry's id, type, name, two icon links and a jump link, all non-null by default.
 */
package com.example.qzplatformbase.bean

class KingKongPositionBean {
    var id: Int = 0
    var king_type: Int = 0
    var king_name: String = ""
    var icon_url: String = ""
    var new_icon_url:String = ""
    var jump_url: String = ""

    override fun toString(): String {
        return "KingKongPositionBean(id=$id, king_name='$king_name', icon_url='$icon_url', jump_url='$jump_url', king_type=$king_type)"
    }


}
