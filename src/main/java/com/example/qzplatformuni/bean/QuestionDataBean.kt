/*
 * Holds one question list: a total count, an optional item list and a jump address.
 */
package com.example.qzplatformuni.bean

/**
 * 问答列表
 */
class QuestionDataBean {
    var total: Int = 0 //问答总数
    var list: ArrayList<QuestionDataItemBean>? = null
    var jump_url = "" //问答列表跳转地址

}
