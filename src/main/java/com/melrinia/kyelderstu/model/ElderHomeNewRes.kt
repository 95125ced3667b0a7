/*
 * Mutable data holder: strings start empty and each list starts as a new empty ArrayList, so a
 * freshly created instance has no null fields.
 */
package com.melrinia.kyelderstu.model

import com.example.qzplatformbase.bean.FlowViewItemBean

import java.util.ArrayList

class ElderHomeNewRes {
    var recommend_senior : String = ""
    var recommend_goods : String = ""
    var one_jump_url : String = ""
    var seniorList : ArrayList<ElderStuNewPerson> = ArrayList()
    var material_list : ArrayList<MeansOnSaleItem>  = ArrayList()
    /**
     * Its element type comes from the base library's bean package, not from this module's model
     * package.
     */
    var senior_experience : ArrayList<FlowViewItemBean> = ArrayList()
}
