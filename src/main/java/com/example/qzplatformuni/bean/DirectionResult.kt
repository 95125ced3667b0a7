/*
 * Makes a direction record Parcelable so it can be passed through an Android Parcel. writeToParcel
 * writes the fields in one fixed order: ints, strings, the subjects list, and isCheck as a byte.
 * CREATOR.createFromParcel calls the Parcel constructor, which reads them back in that same order.
 * A field added to one side must be added to the other at the same position, or every later read
 * gets the wrong value.
 */
package com.example.qzplatformuni.bean

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

class DirectionResult() : Parcelable {
    var id = 0
    var state = 0
    var unique = ""
    var study_type = 0
    var school_id = 0
    var faculty_id = 0
    var third_major_id = 0
    var subjects: ArrayList<String>? = null//考试科目列表
    var pre_exam_subjects: String = "" //专业考试科目
    var research_direction_id = 0
    var research_direction_name: String = ""

    var isCheck = false//是否选中

    /**
     * Reads must follow the exact order and types used in writeToParcel.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        state = parcel.readInt()
        // Appending "" turns the nullable result of readString into the non-null String this field
        // needs.
        unique = parcel.readString()+""
        study_type = parcel.readInt()
        school_id = parcel.readInt()
        faculty_id = parcel.readInt()
        third_major_id = parcel.readInt()
        // createStringArrayList is the reader for writeStringList, so a subjects list written as
        // null reads back as null.
        subjects = parcel.createStringArrayList()
        pre_exam_subjects = parcel.readString()+""
        research_direction_id = parcel.readInt()
        research_direction_name = parcel.readString()+""
        isCheck = parcel.readByte().toInt() != 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(state)
        parcel.writeString(unique)
        parcel.writeInt(study_type)
        parcel.writeInt(school_id)
        parcel.writeInt(faculty_id)
        parcel.writeInt(third_major_id)
        parcel.writeStringList(subjects)
        parcel.writeString(pre_exam_subjects)
        parcel.writeInt(research_direction_id)
        parcel.writeString(research_direction_name)
        // isCheck is written as byte 1 or 0, and the reader above treats any nonzero byte as true.
        parcel.writeByte((if (isCheck) 1 else 0).toByte())
    }

    /**
     * Returns 0 because none of the written fields is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the companion by the name CREATOR to rebuild instances, and newArray
     * returns an all-null array of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<DirectionResult> {
        override fun createFromParcel(parcel: Parcel): DirectionResult {
            return DirectionResult(parcel)
        }

        override fun newArray(size: Int): Array<DirectionResult?> {
            return arrayOfNulls(size)
        }
    }

}
