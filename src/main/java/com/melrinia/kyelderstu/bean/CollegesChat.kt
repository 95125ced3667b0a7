/*
 * Holds chat details for a college; ulist stays null until assigned.
 */
package com.melrinia.kyelderstu.bean

class CollegesChat {
    var total_unum = ""
    var ischat = 0
    var icon = ""
    var ulist:List<UListBean>? =null
    var gid =0
}
