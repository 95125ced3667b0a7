/*
 * Mutable holder whose time is a Long starting at zero; every other field is a string starting
 * empty.
 */
package com.melrinia.kyelderstu.model

class ElderStuExperience {
    var time : Long = 0
    var id : String = ""
    var title : String = ""
    var name : String = ""
    var spe_name : String = ""
    var sch_name : String = ""
    var top : String = ""
    var exposure : String = ""
    var tips : String = ""
    fun ElderStuExperience() {}
}
