/*
 * Describes one material entry with owner, school and specialty ids and names, nearly all kept as
 * strings.
 */
package com.melrinia.kyelderstu.bean

class MaterialBean {
    var id = ""
    var uid = ""
    var speid = ""
    var schid = ""
    var name = ""
    var url = ""
    var picid = ""
    var uname = ""
    var uicon = ""
    var price = ""
    var types = ""
    var unums = ""
    var schname = ""
    var spename = ""
    var cate = 0
    var source_type = 0
    /**
     * Null when unset, unlike the string fields, which default to empty.
     */
    var tags: List<String>? = null
}
