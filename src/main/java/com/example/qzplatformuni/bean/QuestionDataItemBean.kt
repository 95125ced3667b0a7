package com.example.qzplatformuni.bean

/**
 * 问答列表item
 */
class QuestionDataItemBean {
    var title = "" // 问答标题
    var jump_url = "" // 问答跳转地址
    /**
     * Amount and sold count are kept as text, empty by default.
     */
    var amount = "" //问答金额
    var sold_out = "" //已售数量
    var tags: ArrayList<String>? = null //标签
}
