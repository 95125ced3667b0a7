package com.example.qzplatformuni.bean

/**
 * Every field defaults to an empty string, never null.
 */
class ProfessionPresentationBean {
    // 专业名
    var major_name = ""

    // 专业二级分类名
    var second_major_name = ""

    // 专业图标
    var icon = ""

    // 专业介绍
    var intro = ""
}
