package com.garrora.qz.courselistlibrary.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * @description: 学段实体类
 */

class CourseStageBean() :Parcelable {
    var id  = 0
    var name: String? = ""
    var list: ArrayList<CourseInformationBean>? = null

    /**
     * id, name and list are read in the order writeToParcel writes them. A null list comes back
     * as null.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        name = parcel.readString()
        list = parcel.createTypedArrayList(CourseInformationBean)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeTypedList(list)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CourseStageBean> {
        override fun createFromParcel(parcel: Parcel): CourseStageBean {
            return CourseStageBean(parcel)
        }

        override fun newArray(size: Int): Array<CourseStageBean?> {
            return arrayOfNulls(size)
        }
    }
}
