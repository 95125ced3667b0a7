/*
 * Holds one category entry; its id and pid are strings, not numbers.
 */
package com.melrinia.kyelderstu.bean

class CateBean {
    var id = ""
    var pid = ""
    var name = ""
    var total = 0
    var newest_id = 0
    var url = ""
    var icon = ""

}
