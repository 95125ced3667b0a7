/*
 * Holds one 1v1 course card; its strings default to empty and its tag list starts empty, never
 * null.
 */
package com.example.qzplatformhome.bean

class StuExperienceResItem1v1Bean {
    //直播名称
    var name: String = ""

    //课程价格
    var price: String = ""

    //课程价格后缀
    var price_suffix: String = ""

    //大V图像
    var uicon: String = ""

    //课程标签
    var tags: ArrayList<String> = ArrayList()

    //抢一节课的跳转链接
    var one_jump_url: String = ""
}
