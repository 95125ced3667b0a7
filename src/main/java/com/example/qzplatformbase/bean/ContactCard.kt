package com.example.qzplatformbase.bean

/**
 * As a data class, equality, hashCode and copy cover all ten fields, uuid included.
 */
data class ContactCard(
    var link: String = "", // 联系二维码链接
    var type: String = "", // 1小程序，2H5
    var qq_no: String = "", // QQ
    var qr_code: String = "", // 二维码地址
    var wechat_no: String = "",
    var allot_rule: String = "", // 分配规则
    var guidance_document: String = "", // 添加指引文档
    var uuid: String = "", // 用做缓存二维码分享图
    var contentTitle: String = "", // 课程名称
    var contentType: String = "" // 普通课程(1)，活动（3），其他
)
