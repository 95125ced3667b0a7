/*
 * Holds a tab's id and name and carries them as a Parcelable, writing id before name.
 */
package com.garrora.qz.courselistlibrary.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * @description: 科目类型实体类
 */
class CourseTabBean() : Parcelable {
    var name = ""
    var id = 0

    /**
     * Reads in writeToParcel's order, id and then name; a null name in the parcel becomes "".
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        name = parcel.readString()?:""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CourseTabBean> {
        override fun createFromParcel(parcel: Parcel): CourseTabBean {
            return CourseTabBean(parcel)
        }

        override fun newArray(size: Int): Array<CourseTabBean?> {
            return arrayOfNulls(size)
        }
    }
}
