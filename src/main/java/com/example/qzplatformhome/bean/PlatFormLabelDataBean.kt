/*
 * Plain holder for one label: its tag_id and tag_name, both empty strings by default.
 */
package com.example.qzplatformhome.bean

class PlatFormLabelDataBean {
    var tag_id:String = ""
    var tag_name:String = ""
}
