/*
 * Represents one entry of a course's has_many_teacher list, holding a photo string, three integer
 * ids and a teacher name, and supports both Parcelable and Serializable. The Parcel constructor
 * reads photo, bbs_cid, teacher_id, teacher_pid and teacher_name in exactly the order
 * writeToParcel writes them. If one side is changed without the other, every later read is
 * misaligned.
 */
package com.garrora.qz.courselistlibrary.bean.course.free

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

//"has_many_teacher": [
//        {
//            "photo",
//            "bbs_cid":1,
//            "teacher_id":800533,
//            "teacher_pid":800485,
//            "teacher_name":"type1"
class FreeManyTeacher():Parcelable, Serializable {
    public var photo:String = ""
    public var bbs_cid:Int = 0
    public var teacher_id:Int = 0
    public var teacher_pid:Int = 0
    public var teacher_name:String = ""

    constructor(parcel: Parcel) : this() {
        // A null string comes back from readString as null, and toString() stores that as the
        // literal text "null".
        photo = parcel.readString().toString()
        bbs_cid = parcel.readInt()
        teacher_id = parcel.readInt()
        teacher_pid = parcel.readInt()
        teacher_name = parcel.readString().toString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(photo)
        parcel.writeInt(bbs_cid)
        parcel.writeInt(teacher_id)
        parcel.writeInt(teacher_pid)
        parcel.writeString(teacher_name)
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FreeManyTeacher> {
        override fun createFromParcel(parcel: Parcel): FreeManyTeacher {
            return FreeManyTeacher(parcel)
        }

        /**
         * Gives an array of the requested size with every slot null, for the framework to fill.
         */
        override fun newArray(size: Int): Array<FreeManyTeacher?> {
            return arrayOfNulls(size)
        }
    }
}
