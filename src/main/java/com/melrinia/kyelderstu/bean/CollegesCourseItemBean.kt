/*
 * Holds one course item; price and number are kept as strings.
 */
package com.melrinia.kyelderstu.bean

class CollegesCourseItemBean {
    var type = 0
    var name = ""
    var tags = ""
    var suffix = ""
    var one_jump_url = ""
    var price =""
    var number =""
}
