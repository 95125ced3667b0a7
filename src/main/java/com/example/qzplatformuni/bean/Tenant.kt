/*
 * Immutable record of a tenant with its type and a senior's id, school and major names.
 */
package com.example.qzplatformuni.bean

data class Tenant(
    val avatar: String,
    val id: String,
    val name: String,
    val senior_id: Int,
    val senior_major_name: String,
    val senior_school_name: String,
    val type_id: String
)
