package com.example.qzplatformbase.bean

/**
 * A sub-tag of an ExamNoticesCategoryBean (its child_tag list), as the server sends it.
 */
class ChildTagBean {
    //标签名称
    open var tag_name: String = ""

    //标签ID
    open var id: Int = 0
}
