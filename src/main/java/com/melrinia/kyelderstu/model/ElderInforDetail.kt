/*
 * Mutable data holder combining one item's flat string fields with a nested
 * ElderInforDetailSeniorinfo and lists of download and question entries; every field starts
 * non-null.
 */
package com.melrinia.kyelderstu.model

import java.util.ArrayList

class ElderInforDetail {
    var id : String = ""
    var name : String = ""
    var subname : String = ""
    var picid : String = ""
    var types : ArrayList<String> = ArrayList()
    var schname : String = ""
    var spename : String = ""
    var subs : ArrayList<String> = ArrayList()
    var size : String = ""
    var ext : String = ""
    var price : String = ""
    var files : String = ""
    var serviceurl : String = ""
    var buyurl : String = ""
    var protocolurl : String = ""
    var intro : String = ""
    var state : String = ""
    /**
     * Created with each instance, so its fields can be read before any assignment without a null
     * check.
     */
    var seniorinfo : ElderInforDetailSeniorinfo = ElderInforDetailSeniorinfo()
    var downinfo : ArrayList<ElderInforDetailDowninfo> = ArrayList()
    /**
     * Starts as an empty ArrayList, so iterating it on a new instance simply does nothing.
     */
    var questions : ArrayList<ElderInforDetailQuestion> = ArrayList()
    fun ElderStuPerson() {}
}
