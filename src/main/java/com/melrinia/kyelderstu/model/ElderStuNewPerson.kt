/*
 * Holds one person entry for a multi-type list. Every string field starts empty and the tags and
 * status lists start empty, so no field is null. getItemType chooses the row type from the id and
 * uid fields.
 */
package com.melrinia.kyelderstu.model

import com.dorlerio.kmf.assemblylibrary.component.recyclerView.entity.MultiItemEntity

import java.util.ArrayList

class ElderStuNewPerson:MultiItemEntity {
    var id:String=""
    var uid:String=""
    var uicon:String    =   ""
    var realname:String =   ""
    var outside_name:String = ""
    var sex:String   =   ""
    var schid:String = ""
    var schname:String = ""
    var speid:String = ""
    var spename:String = ""
    var year:String = ""
    var score:String = ""
    var tips:String = ""
    var tags:ArrayList<String> = ArrayList()
    var status:ArrayList<String> = ArrayList()
    override fun getItemType(): Int {
        // Returns 1 only when both id and uid are empty, and 0 otherwise. For example, id="" with
        // uid="7" gives 0.
        return if (id.isEmpty()) {
            if (uid.isEmpty()) {
                1
            } else {
                0
            }
        } else {
            0
        }
    }


}
