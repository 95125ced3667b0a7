/*
 * Holds one hot course item with ids, names, school and major fields, price, tips and tags.
 */
package com.example.qzplatformhome.bean

class StuExperienceResItemhotBean {
    /**
     * cate, id and uid are inferred as Int from their 0 defaults.
     */
    var cate = 0
    var id = 0
    var uid = 0
    var url: String=""
    var name: String=""
    var subname: String=""
    var picid: String=""
    var price: String=""
    var unums: String=""
    var schid: String=""
    var schname: String=""
    var speid: String=""
    var spename: String=""
    var types: String=""
    var uicon: String=""
    var uname: String=""
    var tips: String=""
    /**
     * Starts as an empty list.
     */
    var tags: ArrayList<String> = ArrayList()
}
