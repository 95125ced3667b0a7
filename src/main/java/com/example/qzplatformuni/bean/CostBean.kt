/*
 * Holds fee, scholarship and timestamp values, all as strings that default to empty.
 */
package com.example.qzplatformuni.bean

class CostBean {
    var edu_fee: String = ""
    var room_fee: String = ""
    var scholarship: String = ""
    var created_at: String = ""
    var updated_at: String = ""
    var deleted_at: String = ""
}
