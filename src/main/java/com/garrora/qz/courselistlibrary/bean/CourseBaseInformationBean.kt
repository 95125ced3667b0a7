/*
 * Holds a good's id and name and can be passed through an Android Parcel. The Parcel constructor
 * reads the fields in the same order that writeToParcel writes them.
 */
package com.garrora.qz.courselistlibrary.bean

import android.os.Parcel
import android.os.Parcelable

class CourseBaseInformationBean() : Parcelable {

    var goodId:Int=0
    var goodName:String=""

    constructor(parcel: Parcel) : this() {
        goodId = parcel.readInt()
        // If the parcel gives back a null string, it becomes empty, so goodName is never null.
        goodName = parcel.readString() ?: ""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(goodId)
        parcel.writeString(goodName)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Other beans pass this CREATOR to createTypedArrayList to rebuild lists of this type.
     */
    companion object CREATOR : Parcelable.Creator<CourseBaseInformationBean> {
        override fun createFromParcel(parcel: Parcel): CourseBaseInformationBean {
            return CourseBaseInformationBean(parcel)
        }

        override fun newArray(size: Int): Array<CourseBaseInformationBean?> {
            return arrayOfNulls(size)
        }
    }
}
