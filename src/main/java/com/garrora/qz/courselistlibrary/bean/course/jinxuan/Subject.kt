/*
 * Represents one subject (id, name, front_filter_id) as a Parcelable, so it can be nested inside
 * CourseCategoryBean and CourseGroupInfo lists through writeTypedList and createTypedArrayList.
 */
package com.garrora.qz.courselistlibrary.bean.course.jinxuan

import android.os.Parcel
import android.os.Parcelable

class Subject : Parcelable {

    var id: String = ""
    var name: String = ""
    var front_filter_id = 0

    constructor() {}
    /**
     * Reads id, name, then front_filter_id, matching writeToParcel. Changing one side alone
     * misaligns every later value, including the next list element and the parent's following
     * fields.
     */
    constructor(parcel: Parcel) {
        id = parcel.readString().toString()
        name = parcel.readString().toString()
        front_filter_id = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeInt(front_filter_id)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "Subject(id='$id', name='$name', front_filter_id=$front_filter_id)"
    }

    companion object CREATOR : Parcelable.Creator<Subject> {
        override fun createFromParcel(parcel: Parcel): Subject {
            return Subject(parcel)
        }

        override fun newArray(size: Int): Array<Subject?> {
            return arrayOfNulls(size)
        }
    }


}
