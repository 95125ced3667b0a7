/*
 * Mutable row holder: numeric ids and codes start at zero, while major and school are nullable and
 * start null, so callers must null-check them.
 */
package com.melrinia.kyelderstu.model

class ElderListBean {
    var audit_state : Int = 0
    var id : Int = 0
    var major : ElderMajor? = null
    var major_id : Long = 0
    var school : ElderSchool? = null
    var school_id : Long = 0
    var sex : Int = 0
    var source_type : Int = 0
    var year : Int = 0
    var outside_name : String = ""
    var created_at : String = ""
    var uicon : String = ""
    var senior_real_name : String = ""
}
