/*
 * Holds a teacher's id, name, teacher_id, passport_id and photo, and carries the four strings as a
 * Parcelable. photo is neither written nor read, so an instance rebuilt from a parcel has photo
 * null.
 */
package com.garrora.qz.courselistlibrary.bean

import android.os.Parcel
import android.os.Parcelable

class Teachers() : Parcelable{
    /**
     * id : 
     * name :
     * photo : {"mobile_img_uri":"","teacher_id":""}
     * teacher_id :
     * passport_id :
     */
    var id: String? = ""
    var name: String? = ""
    var teacher_id: String? = ""
    var passport_id: String? = ""
    var photo: PhotoBean? = null

    /**
     * Reads the four nullable strings in writeToParcel's order, keeping a null string as null.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        name = parcel.readString()
        teacher_id = parcel.readString()
        passport_id = parcel.readString()
    }

    /**
     * Writes id, name, teacher_id and passport_id; the constructor above must read them in this
     * same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(teacher_id)
        dest.writeString(passport_id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Teachers> {
        override fun createFromParcel(parcel: Parcel): Teachers {
            return Teachers(parcel)
        }

        override fun newArray(size: Int): Array<Teachers?> {
            return arrayOfNulls(size)
        }
    }


}
