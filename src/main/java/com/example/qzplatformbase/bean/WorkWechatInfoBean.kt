/*
 * Mutable three-field record; way_id starts at zero and both strings start empty.
 */
package com.example.qzplatformbase.bean

class WorkWechatInfoBean {
    var way_id = 0
    var qr_code: String = ""
    var work_wechat_id: String = ""
}
