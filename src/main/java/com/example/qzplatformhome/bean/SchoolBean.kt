/*
 * Holds one school's code, name and location; unset fields stay 0 or empty.
 */
package com.example.qzplatformhome.bean

class SchoolBean {
    var id:Int=0
    var school_code:Int=0
    var school_name:String=""
    var province_name:String=""
    var city_name:String=""
}
