/*
 * Holds one order record with its users, linked posts, integer amounts split among user, senior
 * and platform, audit and finish flags, and string timestamps.
 */
package com.melrinia.kyelderstu.bean

class OrderInfoBean {
    var id = 0
    var uid = 0
    var reply_uid = 0
    var category_id = 0
    var main_post_id = 0
    var reply_post_id = 0
    var reply_senior_id = 0
    var user_pay_amount = 0
    var user_get_amount = 0
    var senior_get_amount = 0
    var platform_get_amount = 0
    var audit_status = 0
    var is_finish = 0
    var created_at = ""
    var deleted_at = ""
    var updated_at = ""
    var status = 0
    /**
     * Ratios are strings while the amounts are integers, so they must be parsed before use.
     */
    var senior_ratio = ""
    var platform_ratio = ""
    var manual_audit_status = 0
    var begin_expire_time = ""
    var perform_expire_time = ""
}
