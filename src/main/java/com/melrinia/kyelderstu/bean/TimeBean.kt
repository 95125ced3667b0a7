/*
 * Pairs an hour and a minute as strings, both set from the constructor.
 */
package com.melrinia.kyelderstu.bean

class TimeBean(hour: String, minute: String) {
    var hour = ""
    var minute = ""

    init {
        this.minute = minute
        this.hour = hour
    }
}
