/*
 * Describes one tag whose only mutable property, selected, starts false unless a value is given.
 */
package com.example.qzplatformuni.bean

data class ProfrssionalTagBean(
    val tag_id: Int,
    val tag_name: String,
    val tag_type_text: String,
    var selected: Boolean = false)
