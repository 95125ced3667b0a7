/*
 * Immutable news item with title, content, cover variants, publish fields and nested author,
 * tenant and tags; every property is non-null, and video is typed Any, so it takes any non-null
 * value.
 */
package com.example.qzplatformuni.bean

data class SchoolJobNewsData(
    val `abstract`: String,
    val author: Author,
    val category: Int,
    val content: String,
    val cover: String,
    val cover_origin: String,
    val cover_scale: String,
    val detail_url: String,
    val id: String,
    val info_type: Int,
    val publish_date: String,
    val publish_status: Int,
    val publish_update: String,
    val second_category: Int,
    val second_category_name: String,
    val share_url: String,
    val tags: List<Tag>,
    val tenant: Tenant,
    val title: String,
    val uuid: String,
    val video: Any
)
