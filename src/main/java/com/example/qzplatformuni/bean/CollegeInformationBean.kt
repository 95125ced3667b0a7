/*
 * Holds one school's profile fields; is211, is985 and isscore are integers, not booleans, and
 * default to zero.
 */
package com.example.qzplatformuni.bean

class CollegeInformationBean {
    var school_id: Int = 0
    var icon: String = ""
    var badge: String = ""
    var rank = 0
    var school_name: String = ""
    var is211 = 0
    var is985 = 0
    var isscore: Int = 0
    var major_attention = 0
    var school_attention = 0
}
