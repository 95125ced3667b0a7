/*
 * Holds a subject's id, name and its list of CourseTabBean entries, and carries them across
 * Android components as a Parcelable that nests each tab through that tab's own CREATOR.
 */
package com.garrora.qz.courselistlibrary.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * @description:科目实体类
 *
 */
class CourseSubjectBean() : Parcelable{
    var name = ""
    var id  = 0
    var subjects: ArrayList<CourseTabBean>? = null

    /**
     * Reads id, name and subjects in the order writeToParcel writes them; a null name becomes "".
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        name = parcel.readString()?:""
        // A list written as null comes back as null rather than empty.
        subjects = parcel.createTypedArrayList(CourseTabBean.CREATOR)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeTypedList(subjects)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CourseSubjectBean> {
        override fun createFromParcel(parcel: Parcel): CourseSubjectBean {
            return CourseSubjectBean(parcel)
        }

        override fun newArray(size: Int): Array<CourseSubjectBean?> {
            return arrayOfNulls(size)
        }
    }
}
