/*
 * Holds one page of flow-view items with paging counters; only current_page is numeric, the rest
 * are strings.
 */
package com.melrinia.kyelderstu.bean

import com.example.qzplatformbase.bean.FlowViewItemBean

class ExperiecncePageBean {
    var current_page = 0
    var data = arrayListOf<FlowViewItemBean>()
    var total = "0"
    var last_page = "0"
    var per_page = "0"
}
