/*
 * Holds one course offer's name, price with suffix, jump link and optional tags.
 */
package com.melrinia.kyelderstu.bean

class OneCourseBean {
    var name = ""
    var price = ""
    var price_suffix = ""
    var one_jump_url = ""
    var tags: List<String>? = null
}
