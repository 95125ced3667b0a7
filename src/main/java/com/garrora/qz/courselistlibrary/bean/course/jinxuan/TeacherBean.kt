/*
 * Holds one teacher's id, image, name and introduction as a Parcelable that CourseGroupInfo nests
 * in its teacher list.
 */
package com.garrora.qz.courselistlibrary.bean.course.jinxuan

import android.os.Parcel
import android.os.Parcelable

class TeacherBean : Parcelable {
    var id = 0
    var img: String = ""
    var name: String = ""
    var introduce: String = ""

    constructor() {}
    /**
     * The int id comes first, then three strings, mirroring writeToParcel. toString() only makes
     * readString's nullable result fit the non-null fields; the fields are never null when
     * written.
     */
    constructor(parcel: Parcel) {
        id = parcel.readInt()
        img = parcel.readString().toString()
        name = parcel.readString().toString()
        introduce = parcel.readString().toString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(img)
        parcel.writeString(name)
        parcel.writeString(introduce)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "TeacherBean(id=$id, img='$img', name='$name', introduce='$introduce')"
    }

    companion object CREATOR : Parcelable.Creator<TeacherBean> {
        override fun createFromParcel(parcel: Parcel): TeacherBean {
            return TeacherBean(parcel)
        }

        override fun newArray(size: Int): Array<TeacherBean?> {
            return arrayOfNulls(size)
        }
    }
}
