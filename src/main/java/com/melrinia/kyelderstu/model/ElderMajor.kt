/*
 * Identifier plus three string fields; id is a Long starting at zero.
 */
package com.melrinia.kyelderstu.model

class ElderMajor {
    var id : Long = 0
    var major_name : String = ""
    var root : String = ""
    var original_major_code : String = ""
}
