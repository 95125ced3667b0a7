/*
 * Holds a user's balance figures, each defaulting to zero or an empty string.
 */
package com.melrinia.kysignin.ui.bean

class BalanceResponse {

    var id: Int = 0
    var user_role: Int = 0
    var uid: Int = 0
    var cur_balance: Int = 0
    var total_balance: String = ""
    var created_at: String = ""
    var updated_at: String = ""
    var deleted_at: String = ""
    var total_spend_balance: String = ""
    var senior_id: Int = 0
}
