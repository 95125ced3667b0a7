/*
 * A mutable paged result that carries optional tenant info and a list of FlowViewItemBean items.
 */
package com.example.qzplatformuni.bean

import com.example.qzplatformbase.bean.FlowViewItemBean

import java.util.ArrayList

class PlatFromTenantDetailResult {
    var current_page : kotlin.Int = 0
    var tenant_info : tenantInfoItem ?=null
    var data : ArrayList<FlowViewItemBean> = arrayListOf()
    /**
     * The paging counts below are strings that default to "0", unlike current_page, which is an
     * Int.
     */
    var total : String = "0"
    var last_page : String = "0"
    var per_page : String = "0"
}
