/*
 * Holds one list entry with ids, category, a Long timestamp, link, title, intro and comments.
 */
package com.melrinia.kyelderstu.bean

class NewListItemBean {
    var id = 0
    var cid = 0
    var cate = 0
    var scid = 0
    var ctime: Long = 0
    var url = ""
    var title = ""
    var intro = ""
    var c_name = ""
    var comments = ""
}
