/*
 * Parcelable holder of one knowledge group with a type, a name and a list of KnowledgeBean. Only
 * type and type_name cross a Parcel, so a copy rebuilt through CREATOR has knowledge set to null.
 */
package com.garrora.qz.curriculumlibrary.bean

import android.os.Parcel
import android.os.Parcelable

class KnowledgeScheduleBean() : Parcelable{
    /*
     * 集合标示
     */
    var type = 1
    /*
     * 集合名称
     */
    var type_name = ""
    /*
     * 集合列表
     */
    var knowledge: MutableList<KnowledgeBean>? = null


    /**
     * Reads an int and then a string, in the same order writeToParcel writes them. Changing one
     * side without the other shifts every later read.
     */
    constructor(parcel: Parcel) : this() {
        type = parcel.readInt()
        // A null string from the parcel becomes empty, which keeps type_name non-null.
        type_name = parcel.readString() ?: ""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeString(type_name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<KnowledgeScheduleBean> {
        override fun createFromParcel(parcel: Parcel): KnowledgeScheduleBean {
            return KnowledgeScheduleBean(parcel)
        }

        override fun newArray(size: Int): Array<KnowledgeScheduleBean?> {
            return arrayOfNulls(size)
        }
    }
}
