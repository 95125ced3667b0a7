/*
 * Plain holder of senior fields: bid is numeric and every other field is text.
 */
package com.melrinia.kynews.model

class StuExperienceResItemXinxiBean {
    var bid: Int = 0

    var byear: String = ""

    var kyb_pid: String = ""

    var bschname: String = ""

    var bspename: String = ""

    var bspeid: String = ""
}
