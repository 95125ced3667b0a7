/*
 * Holds one answer entry as mutable fields whose defaults are zero, an empty string or null, so a
 * fresh instance can be read at once.
 */
package com.melrinia.kyelderstu.bean

class AnswerItemBean {
    var id = 0

    var content = ""

    var title = ""

    var avatar = ""

    var topic_id = 0

    var major_id = 0

    var major_name = ""

    var is_user_answer = 0
    var is_user_ask = 0
    var is_user_unlock = 0

    var school_id = 0

    var uid = 0

    var school_name = ""

    var is_anon = 0

    var senior_id = 0

    var is_show = ""

    var asked_uid = 0

    var nickname = ""

    var type = 0

    /**
     * The only nullable field here, so check it before reading order details.
     */
    var order_info:OrderInfoBean? =null

    var updated_at = ""

    var comment_num = 0

    var collect_num = 0

    var view_num = 0

    var like_num = 0

    var created_at = ""

    var deleted_at = ""

    var audit_status = 0

    var is_top = 0

    var user_role = 0

    /**
     * Reports only id and the three is_user_ flags, leaving out every other field.
     */
    override fun toString(): String {
        return "AnswerItemBean(id=$id, is_user_answer=$is_user_answer, is_user_ask=$is_user_ask, is_user_unlock=$is_user_unlock)"
    }


}
