/*
 * Holds one upcoming course, with its id, name, and begin and end times kept as strings, and makes
 * it parcelable. The Parcel constructor reads an int and then three strings in the same order
 * writeToParcel writes them, so both must change together.
 */
package com.dorlerio.kmf.servicegrouplibrary.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * DESC：课程信息
 */
class UpcomingCourseBean() : Parcelable {
    //课程id
    var id: Int = 0

    //课程名
    var name: String = ""

    //开始时间，
    var beginTime: String = "0"

    //结束时间
    var endTime: String = "0"

    /**
     * Reads id first, then name, beginTime and endTime, matching writeToParcel.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        name = parcel.readString().toString()
        beginTime = parcel.readString().toString()
        endTime = parcel.readString().toString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(beginTime)
        parcel.writeString(endTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UpcomingCourseBean> {
        override fun createFromParcel(parcel: Parcel): UpcomingCourseBean {
            return UpcomingCourseBean(parcel)
        }

        override fun newArray(size: Int): Array<UpcomingCourseBean?> {
            return arrayOfNulls(size)
        }
    }

}
