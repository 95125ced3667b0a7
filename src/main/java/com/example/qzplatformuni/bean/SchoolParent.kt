/*
 * Mutable school summary; the is_ flags are Int values that default to 0, and departments may be
 * null.
 */
package com.example.qzplatformuni.bean

class SchoolParent {
    var badge: String =""
    var departments: ArrayList<String>? =null
    var school_id: String =""
    var school_code: String=""
    var school_name: String =""
    var is_211: Int=0
    var is_985: Int=0
    var is_score: Int=0
    var is_first_class=0
}
