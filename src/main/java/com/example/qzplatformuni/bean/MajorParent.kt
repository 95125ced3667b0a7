/*
 * Links a major to its first-, second-, third-level and top majors, together with a follow count.
 */
package com.example.qzplatformuni.bean

class MajorParent {
    var first_major: MajorChildren? = null // 一级专业
    var second_major: MajorChildren? = null// 二级专业
    var third_major: MajorChildren? = null// 三级专业

    var top_major: MajorChildren? = null
    var follow_num = 0
}
