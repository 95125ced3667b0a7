/*
 * A mutable category result that pairs a jump URL and total with an item list.
 */
package com.example.qzplatformuni.bean

import com.example.qzplatformbase.bean.FlowViewItemBean

import java.util.ArrayList

class ProfessionDataBean {
    var category_id: kotlin.Int = 0
    var total: kotlin.Int = 0
    var jump_url: String = ""
    /**
     * The list is nullable but starts empty, so readers still need a null check.
     */
    var data: ArrayList<FlowViewItemBean>? = arrayListOf()
}
