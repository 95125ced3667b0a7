/*
 * Holds one audio item's details; isbuy starts at 2, unlike the numeric fields that start at 0.
 */
package com.melrinia.kyelderstu.bean

class AudioInformationBean {
    var id = 0
    var name = ""
    var shortname = ""
    var pic = ""
    var intro = ""
    var channeltotal = 0
    var timers = ""
    var state = ""
    var author = ""
    var url = ""
    var isbuy = 2
}
