/*
 * Describes one category tag; child_tag nests its TagInfo children and may be null.
 */
package com.example.qzplatformuni.bean

class CategoryInfo {
    var id = 0
    var alias: String = ""
    var tag_name: String = ""
    var seq = 0
    var tag_type_text: String = ""
    var child_tag: ArrayList<TagInfo>? = null
}
