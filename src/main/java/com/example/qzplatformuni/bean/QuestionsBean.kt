package com.example.qzplatformuni.bean

/**
 * 热门真题: one past exam question of a school or major, as the server lists it; id fills the
 * detail page's id parameter.
 */
class QuestionsBean {
    var id: String = ""
    var title: String = ""
}
