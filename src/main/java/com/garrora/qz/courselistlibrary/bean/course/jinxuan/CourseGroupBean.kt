/*
 * Carries one group of course entries as a Parcelable: a list of CourseGroupInfo plus type, order,
 * group_name and da. The Parcel constructor reads these five fields in the same sequence
 * writeToParcel writes them, and CREATOR is the entry point for unparcelling.
 */
package com.garrora.qz.courselistlibrary.bean.course.jinxuan

import android.os.Parcel
import android.os.Parcelable

class CourseGroupBean : Parcelable {
    var data: ArrayList<CourseGroupInfo>? = null
    var type: String = ""
    var order = 0
    var group_name: String = ""
    var da: String = ""

    constructor() {}
    constructor(parcel: Parcel) {
        // The nested list comes first in the stream. Moving it, or any later read, without the
        // same change in writeToParcel shifts every following field.
        data = parcel.createTypedArrayList(CourseGroupInfo.CREATOR)
        type = parcel.readString().toString()
        order = parcel.readInt()
        group_name = parcel.readString().toString()
        da = parcel.readString().toString()

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(data)
        parcel.writeString(type)
        parcel.writeInt(order)
        parcel.writeString(group_name)
        parcel.writeString(da)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "CourseGroupBean(data=$data, type='$type', order=$order, group_name='$group_name')"
    }

    companion object CREATOR : Parcelable.Creator<CourseGroupBean> {
        override fun createFromParcel(parcel: Parcel): CourseGroupBean {
            return CourseGroupBean(parcel)
        }

        override fun newArray(size: Int): Array<CourseGroupBean?> {
            return arrayOfNulls(size)
        }
    }

}
