/*
 * Holds one news entry as an immutable record, with nested author, tenant and tag objects and an
 * untyped video value.
 */
package com.example.qzplatformuni.bean

/**
 * Equality and copy cover all twenty properties, so video, typed Any, takes part in them too.
 */
data class ProfrssionalNewsData(
    val `abstract`: String,
    val author: NewsAuthor,
    val category: Int,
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
    val tags: List<NewsTag>,
    val tenant: NewsTenant,
    val title: String,
    val uuid: String,
    val video: Any
)
