/*
 * Holds one page of results plus a list of icons. Both lists are nullable and stay null until
 * assigned.
 */
package com.example.qzplatformbase.bean

import java.util.ArrayList

class ResearchResponseBean {

    var current_page = 0
    var last_page = 0
    var per_page = 0
    var total = 0
    var icons: ArrayList<TitlesBean>? = null
    var list: ArrayList<FlowViewItemBean>? = null
}
