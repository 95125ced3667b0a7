/*
 * Carries a path and two ids between Android components as a Parcelable; the parcel constructor
 * must read the three strings in the same order writeToParcel writes them, and CREATOR rebuilds
 * instances from a parcel.
 */
package com.garrora.qz.courselistlibrary.bean

import android.os.Parcel
import android.os.Parcelable

class WechatChannelBean() : Parcelable {
    /**
     * 小程序跳转path
     */
    var path: String = ""
    var app_id: String = ""
    /**
     * 原始ID
     */
    var gh_id: String = ""

    constructor(parcel: Parcel) : this() {
        // A null string read back becomes the text "null" through toString, not an empty string.
        path = parcel.readString().toString()
        app_id = parcel.readString().toString()
        gh_id = parcel.readString().toString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(path)
        parcel.writeString(app_id)
        parcel.writeString(gh_id)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A companion object named CREATOR gives Android the static CREATOR field that Parcelable
     * needs.
     */
    companion object CREATOR : Parcelable.Creator<WechatChannelBean> {
        override fun createFromParcel(parcel: Parcel): WechatChannelBean {
            return WechatChannelBean(parcel)
        }

        override fun newArray(size: Int): Array<WechatChannelBean?> {
            return arrayOfNulls(size)
        }
    }


}
