/*
 * Holds one comment and its tenant; the like flag and like count are strings and must be parsed
 * before any arithmetic.
 */
package com.example.qzplatformuni.bean

class BookItemCommentBean {
    var id: String = ""
    var is_like: String = ""
    var recommend: String = ""
    var like_num: String = ""
    var updated_at: String = ""
    var tenant_logo: String = ""
    var tenant_logo_thumbnail: String = ""
    var tenant_name: String = ""
    var tenant_uuid: String = ""
}
