/*
 * Holds a course's id, class id, start and end times, live URL and platform, and carries them
 * between Android components as a Parcelable. The parcel constructor reads the fields back in the
 * same order that writeToParcel writes them.
 */
package com.garrora.qz.courselistlibrary.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * @description: 课程公共参数
 *
 */
class CoursePublicBean() : Parcelable {
    /**
     * 课程id
     */
    var id = 0
    var classId = 0
    /**
     * 上课开始时间
     */
    var startTime = 0L
    /**
     * 上课结束时间
     */
    var endTime = 0L
    /**
     * 课程目录的liveUrl
     */
    var liveUrl = ""
    /**
     * 课程对应的platform
     */
    var platform = 7

    /**
     * The reads must follow writeToParcel's order exactly, because a Parcel has no field names;
     * swapping two lines would shift every later value.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        classId = parcel.readInt()
        startTime = parcel.readLong()
        endTime = parcel.readLong()
        // A null string in the parcel comes back as "", so liveUrl never holds null.
        liveUrl = parcel.readString()?:""
        platform = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(classId)
        parcel.writeLong(startTime)
        parcel.writeLong(endTime)
        parcel.writeString(liveUrl)
        parcel.writeInt(platform)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this CREATOR to rebuild instances and arrays from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<CoursePublicBean> {
        override fun createFromParcel(parcel: Parcel): CoursePublicBean {
            return CoursePublicBean(parcel)
        }

        override fun newArray(size: Int): Array<CoursePublicBean?> {
            return arrayOfNulls(size)
        }
    }
}
