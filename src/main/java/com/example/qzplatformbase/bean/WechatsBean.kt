/*
 * Mutable record whose eight properties start as zero or empty strings, so instances need no
 * constructor arguments.
 */
package com.example.qzplatformbase.bean

class WechatsBean {
    var id = 0
    var qrcode: String = ""
    var wechat: String = ""
    var staff_id = 0
    var wechat_id: String = ""
    var created_at: String = ""
    var deleted_at: String = ""
    var updated_at: String = ""
}
