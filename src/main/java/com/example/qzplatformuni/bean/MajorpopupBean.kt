/*
 * A mutable entry in a major filter list that starts unchecked, with an empty name and id.
 */
package com.example.qzplatformuni.bean

/**
 * 封装专业筛选列表
 */
class MajorpopupBean {
    var isCheck = false
    var major_name = ""
    var major_id = ""
}
