/*
 * Immutable page of job news entries, with page numbers, range bounds and a total count.
 */
package com.example.qzplatformuni.bean

data class JobNewsBean(
    val current_page: Int,
    val `data`: List<SchoolJobNewsData>,
    val from: Int,
    val last_page: Int,
    val path: String,
    val per_page: Int,
    val to: Int,
    val total: Int
)
