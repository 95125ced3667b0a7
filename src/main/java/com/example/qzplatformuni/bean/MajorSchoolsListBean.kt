package com.example.qzplatformuni.bean

/**
 * 获取报考院校传值实体类
 */
data class MajorSchoolsListBean(
    val current_page: Int,
    val data: List<MajorSchoolsListDataBean>,
    val from: Int,
    val last_page: Int,
    val path: String,
    val per_page: Int,
    val to: Int,
    val total: Int
)
