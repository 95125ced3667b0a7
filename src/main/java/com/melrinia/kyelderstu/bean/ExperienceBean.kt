/*
 * Holds one experience offer's name, number, price with suffix, link and optional tags.
 */
package com.melrinia.kyelderstu.bean

class ExperienceBean {
    var name = ""
    var number = ""
    var price = ""
    var price_suffix = ""
    var url = ""
    var tags: List<String>? = null
}
