/*
 * Immutable page of news items, with pagination counters and the path.
 */
package com.example.qzplatformuni.bean

data class SchoolNewsBean(
    val current_page: Int,
    val data: List<SchoolJobNewsData>,
    val from: Int,
    val last_page: Int,
    val path: String,
    val per_page: Int,
    val to: Int,
    val total: Int
)
