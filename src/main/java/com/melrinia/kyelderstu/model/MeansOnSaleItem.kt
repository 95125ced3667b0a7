/*
 * Holds one listing item. Its seniorinfo stays null until set, while every other field defaults to
 * zero, empty text or an empty tag list.
 */
package com.melrinia.kyelderstu.model

import java.util.ArrayList

class MeansOnSaleItem {

    var cate      =   0
    var id:Int      =   0
    var seniorinfo: ElderInforDetailSeniorinfo ?= null
    var uid:Int = 0
    var name = ""
    var picid = ""
    var subname = ""
    var price = ""
    var schid = ""
    var schname    = ""
    var speid  = ""
    var spename = ""
    var unums  = ""
    var types   = ""
    var uicon   = ""
    var uname   = ""
    var url = ""
    var tips =  ""
    var tags:ArrayList<String>  =   ArrayList()

    /**
     * This is an empty-bodied method, not a constructor.
     */
    fun MeansOnSaleItem() {}

}
