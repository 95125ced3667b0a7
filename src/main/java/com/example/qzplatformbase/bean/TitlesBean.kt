/*
 * Holds one title entry whose selected flag starts false.
 */
package com.example.qzplatformbase.bean

class TitlesBean {
    var name: String = ""
    var icon: String = ""
    var topic: String = ""
    var selected = false
    var params: String =""
}
