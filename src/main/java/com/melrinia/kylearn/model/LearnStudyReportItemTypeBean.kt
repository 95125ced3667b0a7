/*
 * Holds a content label and its total, and can be written to and read from a Parcel, for example
 * to pass it between Android components.
 */
package com.melrinia.kylearn.model

import android.os.Parcel
import android.os.Parcelable

class LearnStudyReportItemTypeBean() : Parcelable {
    var content: String? = ""//内容
    var timers = 0L//总数据

    /**
     * Reads the string first and then the long, the same order writeToParcel writes them; changing
     * one order without the other misreads the data.
     */
    constructor(parcel: Parcel) : this() {
        content = parcel.readString()
        timers = parcel.readLong()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
        parcel.writeLong(timers)
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The Android framework looks up CREATOR to rebuild instances and arrays of them from a
     * Parcel.
     */
    companion object CREATOR : Parcelable.Creator<LearnStudyReportItemTypeBean> {
        override fun createFromParcel(parcel: Parcel): LearnStudyReportItemTypeBean {
            return LearnStudyReportItemTypeBean(parcel)
        }

        override fun newArray(size: Int): Array<LearnStudyReportItemTypeBean?> {
            return arrayOfNulls(size)
        }
    }
}
