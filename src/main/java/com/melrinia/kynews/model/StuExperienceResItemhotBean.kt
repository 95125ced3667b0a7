/*
 * Plain holder for a hot item, with numeric id, cate and uid, and every other field, including
 * price and counts, kept as text.
 */
package com.melrinia.kynews.model

class StuExperienceResItemhotBean {

    var id: Int = 0

    var cate: Int = 0

    var uid: Int = 0

    var name: String = ""

    var picid: String = ""

    var subname: String = ""

    var price: String = ""

    var schid: String = ""

    var schname: String = ""

    var speid: String = ""

    var spename: String = ""

    var unums: String = ""

    var uicon: String = ""

    var uname: String = ""

    var tips: String = ""

    var url: String = ""

    var types: String = ""

    /**
     * Starts as an empty list, so callers can iterate it before it is filled.
     */
    var tags = ArrayList<String>()
}
