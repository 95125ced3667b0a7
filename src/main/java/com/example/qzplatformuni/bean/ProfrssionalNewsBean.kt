/*
 * Immutable page of FlowViewItemBean items with paging fields; being a data class, it compares by
 * value and supports copy.
 */
package com.example.qzplatformuni.bean

import com.example.qzplatformbase.bean.FlowViewItemBean

data class ProfrssionalNewsBean(
    val current_page: Int,
    val data: List<FlowViewItemBean>,
    val from: Int,
    val last_page: Int,
    val path: String,
    val per_page: Int,
    val search_type: String,
    val to: Int,
    val total: Int
)
