/*
 * Pairs a study screenshot with a selection flag and makes it Parcelable. Fields are written and
 * read in one fixed order: id, bitmap, flag.
 */
package com.melrinia.kylearn.model.livemodel

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable

class ReportStudyBean() : Parcelable {
    var id = ""


    //学习截图
    var stuBitmap: Bitmap? = null

    //是否被选中
    var isCheck: Boolean = false

    /**
     * Reads fields in the same order writeToParcel writes them; changing one order without the
     * other makes the reads misaligned.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString().toString()
        stuBitmap = parcel.readParcelable(Bitmap::class.java.classLoader)
        isCheck = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeParcelable(stuBitmap, flags)
        // The Boolean is stored as a byte, 1 for true and 0 for false, and is read back by
        // comparing with 0.
        parcel.writeByte(if (isCheck) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR because Android looks up this field to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<ReportStudyBean> {
        override fun createFromParcel(parcel: Parcel): ReportStudyBean {
            return ReportStudyBean(parcel)
        }

        override fun newArray(size: Int): Array<ReportStudyBean?> {
            return arrayOfNulls(size)
        }
    }
}
