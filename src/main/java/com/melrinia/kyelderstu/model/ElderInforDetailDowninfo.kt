/*
 * Holds four strings and imgurl, a read-only List view initialised to an empty ArrayList.
 */
package com.melrinia.kyelderstu.model

class ElderInforDetailDowninfo {
    var typename : String = ""
    var intro : String = ""
    var name : String = ""
    var downurl : String = ""
    var imgurl : List<String> = java.util.ArrayList()
    fun ElderInforDetailDowninfo() {}
}
