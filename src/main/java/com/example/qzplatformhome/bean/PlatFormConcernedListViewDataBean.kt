/*
 * Holds one page of followed-content items with the current page, last page and total. data starts
 * null.
 */
package com.example.qzplatformhome.bean

import com.example.qzplatformbase.bean.FlowViewItemBean

import java.util.ArrayList

class PlatFormConcernedListViewDataBean {
    var current_page = 0
    var last_page = 0
    var total = 0
    var data: ArrayList<FlowViewItemBean>? = null
}
