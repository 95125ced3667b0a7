/*
 * Holds one page of list data: a traceid, the page number (0 by default) and a nullable list of
 * FlowViewItemBean items.
 */
package com.example.qzplatformhome.bean

import com.example.qzplatformbase.bean.FlowViewItemBean

import java.util.ArrayList

class PlatFormListViewDataBean {
    var traceid:String = ""
    var page:Int = 0
    var data:ArrayList<FlowViewItemBean>? = null
}
