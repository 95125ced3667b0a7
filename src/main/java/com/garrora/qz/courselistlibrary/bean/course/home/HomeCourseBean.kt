/*
 * Holds a home-course response (a nullable list of course groups, a status code and a message) and
 * carries it between Android components as a Parcelable. The CREATOR companion builds instances
 * through the Parcel constructor, which must read the fields in the exact order that writeToParcel
 * writes them.
 */
package com.garrora.qz.courselistlibrary.bean.course.home

import android.os.Parcel
import android.os.Parcelable

class HomeCourseBean() : Parcelable {
    var result: ArrayList<HomeCourseGroupBean>? = null
    var status: Int = 0
    var message: String = ""

    constructor(parcel: Parcel) : this() {
        // Each group is rebuilt through HomeCourseGroupBean.CREATOR, so that class's field order
        // governs this part of the stream.
        result = parcel.createTypedArrayList(HomeCourseGroupBean.CREATOR)
        status = parcel.readInt()
        message = parcel.readString().toString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(result)
        parcel.writeInt(status)
        parcel.writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "CourseHomeBean(result=$result, status=$status, message='$message')"
    }

    companion object CREATOR : Parcelable.Creator<HomeCourseBean> {
        override fun createFromParcel(parcel: Parcel): HomeCourseBean {
            return HomeCourseBean(parcel)
        }

        override fun newArray(size: Int): Array<HomeCourseBean?> {
            return arrayOfNulls(size)
        }
    }


}
