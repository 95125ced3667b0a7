package com.melrinia.kyelderstu.model

/**
 * The school object of an ElderListBean; id matches its school_id.
 */
class ElderSchool {
    var id : Long = 0
    var school_name : String = ""
}
