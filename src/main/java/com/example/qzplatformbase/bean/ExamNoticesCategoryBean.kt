package com.example.qzplatformbase.bean

//考试通知分类对象
class ExamNoticesCategoryBean {
    //分类名称
    open var tag_name: String = ""

    //分类ID
    open var id: Int = 0

    //是否选中，接口未返回
    open var select: Boolean = false

    //顺序
    open var seq: Int = 0

    //缩写
    open var alias: String = ""

    //文章列表
    open var child_tag: ArrayList<ChildTagBean>? = null
}
