/*
 * Holds an unlock order's ids, linked posts, integer amounts split among user, owner and senior,
 * and string timestamps and ratio.
 */
package com.melrinia.kyelderstu.bean

class UnlockOrderInfo {
    var id = 0
    var uid = 0
    var order_id = 0
    var main_post_id = 0
    var reply_post_id = 0
    var category_id = 0
    var user_pay_amount = 0
    var owner_get_amount = 0
    var senior_get_amount = 0
    var updated_at = ""
    var created_at = ""
    var senior_ratio = ""
}
