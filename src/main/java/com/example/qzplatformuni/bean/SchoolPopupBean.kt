/*
 * Selectable school entry for a popup, unchecked by default.
 */
package com.example.qzplatformuni.bean

class SchoolPopupBean {
    var school_name:String =""
    var school_id:String=""
    var isCheck:Boolean = false
}
