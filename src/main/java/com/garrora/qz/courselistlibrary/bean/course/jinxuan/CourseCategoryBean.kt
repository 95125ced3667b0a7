/*
 * Holds one course category with its Subject list and carries it across Android Parcel boundaries;
 * the Parcel constructor reads fields in the same order writeToParcel writes them.
 */
package com.garrora.qz.courselistlibrary.bean.course.jinxuan

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
class CourseCategoryBean : Parcelable {
    var name: String = ""
    var order = 0
    var value: String = ""
    var subject: ArrayList<Subject>? = null

    constructor() {}
    /**
     * createTypedArrayList returns null when a null subject list was written, so a null list
     * survives the round trip.
     */
    constructor(parcel: Parcel) {
        name = parcel.readString().toString()
        order = parcel.readInt()
        value = parcel.readString().toString()
        subject = parcel.createTypedArrayList(Subject.CREATOR)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(order)
        parcel.writeString(value)
        parcel.writeTypedList(subject)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "CourseCategoryBean(name='$name', order=$order, value='$value')"
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcel looks up.
     */
    companion object CREATOR : Parcelable.Creator<CourseCategoryBean> {

        override fun createFromParcel(parcel: Parcel): CourseCategoryBean {
            return CourseCategoryBean(parcel)
        }

        override fun newArray(size: Int): Array<CourseCategoryBean?> {
            return arrayOfNulls(size)
        }
    }

}
