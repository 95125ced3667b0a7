/*
 * Holds a college's basic profile; flags such as is985 and is211 are strings, while counts such as
 * majnum are Ints.
 */
package com.melrinia.kyelderstu.bean

class CollegesInformation {
    var id = 0
    var name = ""
    var newicon = ""
    var majnum = 0
    var schnum = 0
    var intro = ""
    var icon = ""
    var badge = ""
    var is985 = ""
    var is211 = ""
    var isgraduate = ""
    var isscore = ""
    var rank = ""
    var url = ""
    var spename = ""
}
