package com.example.qzplatformuni.bean

/**
 * The major of a followed school/major pair (FollowBean.major).
 */
class FollowMajorBean {
    var id: Long = 0
    var major_name: String = ""
    var major_code: String = ""
}
