/*
 * One page of ElderListBean rows plus paging counters; next_page_url and prev_page_url are the
 * only nullable fields and start null, so callers must null-check them.
 */
package com.melrinia.kyelderstu.model

class ElderListResponse {
    var current_page : Int = 0
    var data : List<ElderListBean> = java.util.ArrayList()
    var first_page_url : String = ""
    var from : Int = 0
    var is_downgrade_status : Int = 0
    var last_page : Int = 0
    var last_page_url : String = ""
    var next_page_url : String? = null
    var path : String = ""
    var per_page : Int = 0
    var prev_page_url : String? = null
    var to : Int = 0
    var total : Int = 0
}
