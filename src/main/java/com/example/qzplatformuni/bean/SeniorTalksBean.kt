/*
 * Immutable page of SeniorTalkData plus paging fields; prev_page_url is typed Any, so readers must
 * check its type before use, while every other field is non-null.
 */
package com.example.qzplatformuni.bean

data class SeniorTalksBean(
    val current_page: Int,
    val data: List<SeniorTalkData>,
    val first_page_url: String,
    val from: Int,
    val last_page: Int,
    val last_page_url: String,
    val next_page_url: String,
    val path: String,
    val per_page: Int,
    val prev_page_url: Any,
    val to: Int,
    val total: Int
)
