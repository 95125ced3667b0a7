/*
 * Holds a teacher's name, nickname, head picture, goodsId and passport id, and carries them as a
 * Parcelable. The parcel order starts with goodsId, unlike the declaration order.
 */
package com.garrora.qz.courselistlibrary.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * @description: 老师信息实体类
 *
 */
class CourseTeacherBean() : Parcelable{

    var name  = ""
    var nickname  = ""
    var headPicture = ""
    var goodsId =0
    var teacherPassportId = 0

    /**
     * Reads goodsId, name, nickname, headPicture and teacherPassportId, which is the exact order
     * writeToParcel uses; any null string becomes "".
     */
    constructor(parcel: Parcel) : this() {
        goodsId = parcel.readInt()
        name = parcel.readString()?:""
        nickname = parcel.readString()?:""
        headPicture = parcel.readString()?:""
        teacherPassportId = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(goodsId)
        parcel.writeString(name)
        parcel.writeString(nickname)
        parcel.writeString(headPicture)
        parcel.writeInt(teacherPassportId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CourseTeacherBean> {
        override fun createFromParcel(parcel: Parcel): CourseTeacherBean {
            return CourseTeacherBean(parcel)
        }

        override fun newArray(size: Int): Array<CourseTeacherBean?> {
            return arrayOfNulls(size)
        }
    }
}
