/*
 * Holds one senior student's profile: ids, name, icon, sex, grade, exam score, school and
 * specialty. It is Parcelable, writing every field and reading each back in the same fixed order.
 */
package com.example.qzplatformhome.bean

import android.os.Parcel
import android.os.Parcelable

class PlatFormSeniorDataBean() : Parcelable {
    var spename: String = ""
    var schcid: String = ""
    var uid: Int = 0
    var sex: String = ""
    var year: String = ""//学生年级
    var score: String = ""//高考成绩
    var speid: String = ""

    //学生头像
    var uicon: String = ""
    var uname: String = ""
    var schname: String = ""
    var id: String = ""
    /**
     * Reads fields in the exact order writeToParcel writes them, with uid read as an int between
     * strings; swapping any two reads would shift every later value. A null string read back
     * becomes an empty string, so no field ends up null.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString() ?: ""
        sex = parcel.readString() ?: ""
        uid = parcel.readInt()
        year = parcel.readString() ?: ""
        score = parcel.readString() ?: ""
        speid = parcel.readString() ?: ""
        uicon = parcel.readString() ?: ""
        uname = parcel.readString() ?: ""
        schcid = parcel.readString() ?: ""
        schname = parcel.readString() ?: ""
        spename = parcel.readString() ?: ""
    }

    /**
     * This order is the one the parcel constructor depends on.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(sex)
        parcel.writeInt(uid)
        parcel.writeString(year)
        parcel.writeString(score)
        parcel.writeString(speid)
        parcel.writeString(uicon)
        parcel.writeString(uname)
        parcel.writeString(schcid)
        parcel.writeString(schname)
        parcel.writeString(spename)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PlatFormSeniorDataBean> {
        override fun createFromParcel(parcel: Parcel): PlatFormSeniorDataBean {
            return PlatFormSeniorDataBean(parcel)
        }

        override fun newArray(size: Int): Array<PlatFormSeniorDataBean?> {
            return arrayOfNulls(size)
        }
    }
}
