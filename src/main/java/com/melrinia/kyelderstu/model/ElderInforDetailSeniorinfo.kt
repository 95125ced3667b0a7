/*
 * Flat holder of string fields plus personalitytags, a read-only List starting empty; score and
 * sex are kept as strings, not numbers.
 */
package com.melrinia.kyelderstu.model

class ElderInforDetailSeniorinfo {
    var id : String = ""
    var uicon : String = ""
    var uname : String = ""
    var personalitytags : List<String> = java.util.ArrayList<String>()
    var score : String = ""
    var schname : String = ""
    var spename : String = ""
    var introduce : String = ""
    var sex : String = ""
    fun ElderInforDetailSeniorinfo() {}
}
