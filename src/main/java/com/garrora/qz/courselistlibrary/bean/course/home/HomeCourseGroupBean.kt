/*
 * Holds one group of course items with a type, an order number and a group name, and is Parcelable
 * so it can travel inside HomeCourseBean. writeToParcel writes the item list, type, order and
 * group_name in that sequence, and the Parcel constructor must read them back in the same
 * sequence.
 */
package com.garrora.qz.courselistlibrary.bean.course.home

import android.os.Parcel
import android.os.Parcelable

class HomeCourseGroupBean() : Parcelable {
    var data: ArrayList<HomeCourseGroupInfo>? = null
    var type: String = ""
    var order: Int = 0
    var group_name: String = ""

    constructor(parcel: Parcel) : this() {
        // A null list written by writeTypedList is read back as null, not as an empty list.
        data = parcel.createTypedArrayList(HomeCourseGroupInfo.CREATOR)
        type = parcel.readString().toString()
        order = parcel.readInt()
        group_name = parcel.readString().toString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(data)
        parcel.writeString(type)
        parcel.writeInt(order)
        parcel.writeString(group_name)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "CourseGroupBean(data=$data, type='$type', order=$order, group_name='$group_name')"
    }

    companion object CREATOR : Parcelable.Creator<HomeCourseGroupBean> {
        override fun createFromParcel(parcel: Parcel): HomeCourseGroupBean {
            return HomeCourseGroupBean(parcel)
        }

        override fun newArray(size: Int): Array<HomeCourseGroupBean?> {
            return arrayOfNulls(size)
        }
    }


}
