/*
 * Mutable entry with an id, url, name and icon, which default to zero or empty strings.
 */
package com.example.qzplatformuni.bean

class KingBean {
    var id = 0
    var url = "" //跳转路由
    var name = ""
    var icon = ""
}
