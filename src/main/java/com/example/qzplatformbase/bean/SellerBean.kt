/*
 * Holds one seller's profile as mutable fields. The strings start empty, and the nested wechats
 * list and work wechat info start as null.
 */
package com.example.qzplatformbase.bean

class SellerBean {
    var id = 0
    var passport_id = 0
    var product_id = 0
    var quit = 0
    var wechats: List<WechatsBean>? = null
    /**
     * Nullable, so code must check it before reading its nested fields.
     */
    var work_wechat_info:WorkWechatInfoBean ? = null
    var email: String =""
    var avatar: String = ""
    var ding_id: String = ""
    var mei_qia: String = ""
    var nickname: String = ""
    var introduce: String = ""
    var real_name: String = ""
    var work_code: String = ""
    var created_at: String = ""
    var deleted_at: String = ""
    var photograph: String = ""
    var updated_at: String = ""
    var work_wechat: String = ""
    var meiqia_kf_id: String = ""

}
