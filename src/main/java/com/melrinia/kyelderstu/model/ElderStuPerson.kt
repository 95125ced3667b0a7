/*
 * Holds a person's profile fields together with a list of MeansOnSaleItem entries and a total
 * count. Every field starts empty or zero, so none is null.
 */
package com.melrinia.kyelderstu.model

import java.util.ArrayList

class ElderStuPerson {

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
    var list : ArrayList<MeansOnSaleItem> = ArrayList()
    var total : Int=0
    var ip_area: String = ""

    /**
     * Names each field in declaration order, so any new field must be added here by hand to appear
     * in the output.
     */
    override fun toString(): String {
        return "ElderStuPerson(uicon='$uicon', sex='$sex', uname='$uname', personalitytags=$personalitytags, introduce='$introduce', score='$score', year='$year', schname='$schname', spename='$spename', subs=$subs, schcid='$schcid', speid='$speid', one_jump_url='$one_jump_url', list=$list, total=$total, ip_area='$ip_area')"
    }

    /**
     * This is an ordinary method with an empty body, not a constructor, so calling it changes
     * nothing.
     */
    fun ElderStuPerson() {}

}
