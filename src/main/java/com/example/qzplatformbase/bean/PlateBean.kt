/*
 * Holds one plate entry as mutable fields with no behaviour. Every field starts at zero or an
 * empty string, so none of them is ever null.
 */
package com.example.qzplatformbase.bean

class PlateBean {
    var id : Int = 0

    var model : Int = 0

    var content : String = ""

    var icon_url : String = ""

    var jump_url : String = ""

    /**
     * 王名称
     */
    var king_name : String = ""

    /**
     * 王类型
     */
    var king_type : Int = 0

    var news_uuid : String = ""


    var sub_title : String = ""

    var new_icon_url : String = ""

    var bottom_content : String = ""

}
