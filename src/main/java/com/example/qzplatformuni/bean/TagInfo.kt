/*
 * Describes a tag by id and name; selected can be changed from outside, while alias, parent and
 * tag_type_text are read-only outside the class.
 */
package com.example.qzplatformuni.bean

/**
 * @Description: 标签
 */
class TagInfo {
    var id = 0
    var tag_name: String? = null
    var alias: String? = null
        private set
    var selected = false
    var parent = 0
        private set
    var tag_type_text: String? = null
        private set
}
