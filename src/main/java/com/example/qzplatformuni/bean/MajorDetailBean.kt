/*
 * Immutable major detail with counts, intro and icon, plus code, id and name for the major and its
 * second-level major.
 */
package com.example.qzplatformuni.bean

data class MajorDetailBean(
    val exam_num: Int,
    val first_major_name: String,
    val follow_num: Int,
    val icon: String,
    val intro: String,
    val major_code: String,
    val major_name: String,
    val major_type: String,
    val second_major_code: String,
    val second_major_id: Int,
    val second_major_name: String,
    val week_exam_num: Int
)
