/*
 * Holds one seller's profile as plain mutable fields. Every string starts empty and every Number
 * field starts at 0 until it is filled in.
 */
package com.garrora.qz.curriculumlibrary.bean

class SellerBeans {
    var avatar: String = ""
    var created_at: String = ""
    var deleted_at: String = ""
    var ding_id: String = ""
    var email: String = ""
    /**
     * Typed as Number, so it can hold any numeric kind; convert it, for example with toInt(),
     * before doing integer math.
     */
    var id: Number = 0
    var introduce: String = ""
    var mei_qia: String = ""
    var meiqia_kf_id: String = ""
    var nickname: String = ""
    var passport_id: Number = 0
    var photograph: String = ""
    var product_id: Number = 0
    var quit: Number = 0
    var real_name: String = ""
    var updated_at: String = ""
    var work_code: String = ""
    var work_wechat: String = ""
}
