/*
 * Immutable record of one talk entry: avatar, content, name and an Int year.
 */
package com.example.qzplatformuni.bean

data class SeniorTalkData(
    val avatar: String,
    val content: String,
    val name: String,
    val year: Int
)
