package com.example.qzplatformuni.bean

import com.example.qzplatformbase.bean.FlowViewItemBean

class SchoolNewsResponse {
    var current_page: Int =0
    var data: ArrayList<FlowViewItemBean>? =null
    var from: Int=0
    var last_page: Int=0
    var path: String=""
    var per_page: Int=0
    var to: Int=0
    /**
     * Like the other counts, total starts at 0 when unset.
     */
    var total=0
}
