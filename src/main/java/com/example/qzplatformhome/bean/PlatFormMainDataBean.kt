/*
 * Describes one module of the main page, keyed by module_alias, for a list with several item
 * types; getItemType turns the alias into a view type number. Only module_alias and module_name go
 * through the parcel, so module_data and newsData are null on a bean rebuilt by CREATOR.
 */
package com.example.qzplatformhome.bean

import android.os.Parcel
import android.os.Parcelable

import com.melrinia.kybaseapp.ArouterTurn
import com.daldaza.widget.recyclerview.entity.MultiItemEntity

import java.util.ArrayList

class PlatFormMainDataBean() : Parcelable, MultiItemEntity {
    /**
     * A null or unknown alias gives 100. For "today_live" the result is decided at call time: 13
     * when the login service's checkTreatyValid() returns true, otherwise 100, the same as an
     * unknown alias, so one bean can report different types across calls.
     */
    override fun getItemType(): Int {
            return when (module_alias) {
                "carousel_adv" -> 0
                "open_courses" -> 2
                "service_recommend" -> 3
                "time_line" -> 4
                "middle_adv" -> 5
                "hot_recommend" -> 6
                "consult" -> 7
                "new_service_recommend" -> 8
                "new_hot_recommend" -> 9
                "broad_cast" -> 10
                "microcourse" -> 11//微课堂
                "senior_experience" -> 12
                "today_live" -> {
                    if (ArouterTurn.getLoginService().checkTreatyValid()) {
                        13
                    } else {
                        100
                    }
                }
                "latest_information" -> 14
                "king" -> 15
                "footview" -> 99
                else -> 100
            }
        }

    var module_alias: String? = null
    var module_name: String? = null
    var module_data: ArrayList<Any>? = null
    var newsData: ArrayList<NewBean>? = null

    /**
     * Reads the two strings in the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this() {
        module_alias = parcel.readString()
        module_name = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(module_alias)
        parcel.writeString(module_name)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "PlatFormMainDataBean(module_alias=$module_alias, module_name=$module_name, module_data=$module_data)"
    }

    companion object CREATOR : Parcelable.Creator<PlatFormMainDataBean> {
        override fun createFromParcel(parcel: Parcel): PlatFormMainDataBean {
            return PlatFormMainDataBean(parcel)
        }

        override fun newArray(size: Int): Array<PlatFormMainDataBean?> {
            return arrayOfNulls(size)
        }
    }


}
