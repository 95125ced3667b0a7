/*
 * An immutable tenant record in which id and type_id are strings, while senior_id is an Int.
 */
package com.example.qzplatformuni.bean

data class NewsTenant(
    val avatar: String,
    val id: String,
    val name: String,
    val senior_id: Int,
    val senior_major_name: String,
    val senior_school_name: String,
    val type_id: String
)
