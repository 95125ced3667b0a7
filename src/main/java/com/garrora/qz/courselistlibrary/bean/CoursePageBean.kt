/*
 * Wraps a list of course stages so the whole page can be passed through a Parcel.
 */
package com.garrora.qz.courselistlibrary.bean

import android.os.Parcel
import android.os.Parcelable

class CoursePageBean() :Parcelable{
    var dataList:ArrayList<CourseStageBean>?=null

    constructor(parcel: Parcel) : this() {
        // Uses the CREATOR of CourseStageBean to rebuild each item. A list written as null reads
        // back as null, so dataList can be null after unparcelling.
        dataList = parcel.createTypedArrayList(CourseStageBean)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(dataList)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CoursePageBean> {
        override fun createFromParcel(parcel: Parcel): CoursePageBean {
            return CoursePageBean(parcel)
        }

        override fun newArray(size: Int): Array<CoursePageBean?> {
            return arrayOfNulls(size)
        }
    }
}
