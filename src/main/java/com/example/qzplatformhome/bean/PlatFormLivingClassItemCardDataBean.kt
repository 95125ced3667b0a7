/*
 * Holds the card fields of one living-class entry as strings, all empty by default, including its
 * name, title, start and end times and several URLs.
 */
package com.example.qzplatformhome.bean

class PlatFormLivingClassItemCardDataBean {
    var name: String = ""
    var title: String = ""
    var class_id: String = ""
    var end_time: String = ""
    var live_url: String = ""
    var start_time: String = ""
    var subject_cn: String = ""
    var mobile_img_uri: String = ""
    var app_url:String = ""
}
