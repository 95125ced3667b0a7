/*
 * Describes one teacher with a name, an image URI and two integer ids, and can be passed as either
 * a Parcelable or a Serializable. The Parcel constructor must read fields in the same order that
 * writeToParcel writes them (id, name, remote_id, mobile_img_uri).
 */
package com.garrora.qz.courselistlibrary.bean.course.free

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

//        mobile_img_uri:"http://img.alicdn.com/tfs/TB1QLdISXXXXXasXFXXXXXXXXXX-64-64.png"
//        name
class FreeCourseTeacherBean():Parcelable, Serializable {
    public var name:String = ""
    public var mobile_img_uri =""
    public var id :Int = 0
    public var remote_id :Int = 0

    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        // readString can return null, and Kotlin's toString() on null gives the text "null", not
        // an empty string.
        name = parcel.readString().toString()
        remote_id = parcel.readInt()
        mobile_img_uri = parcel.readString().toString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeInt(remote_id)
        parcel.writeString(mobile_img_uri)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the framework finds it as the class's CREATOR field when it rebuilds
     * objects from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<FreeCourseTeacherBean> {
        override fun createFromParcel(parcel: Parcel): FreeCourseTeacherBean {
            return FreeCourseTeacherBean(parcel)
        }

        override fun newArray(size: Int): Array<FreeCourseTeacherBean?> {
            return arrayOfNulls(size)
        }
    }
}
