/*
 * Plain holder of a list item's title, selected flag and string id.
 */
package com.garrora.qz.courselistlibrary.bean

class ListBean {
    var title = ""
    var select = false
    var id = ""
}
