/*
 * Carries the same profile fields as ElderStuPerson, but list holds a single
 * ElderStuPersonSaleItem rather than a list.
 */
package com.melrinia.kyelderstu.model

import java.util.ArrayList

class ElderStuPersonSale {

    var uicon:String    =   ""
    var sex:String   =   ""
    var uname:String   =   ""
    var personalitytags:List<String> = ArrayList()
    var introduce:String = ""
    var score:String = ""
    var year:String = ""
    var schname:String = ""
    var spename:String = ""
    var subs:List<String> =   ArrayList()
    var schcid:String = ""
    var speid:String = ""
    var one_jump_url:String = ""

    var list : ElderStuPersonSaleItem = ElderStuPersonSaleItem()
    var total : Int=0

    /**
     * This is an ordinary empty method, not a constructor.
     */
    fun ElderStuPerson() {}

}
