/*
 * Wraps a nullable PlatFormSeniorDataBean with a cs_url and a show_compliance number. The parcel
 * holds only cs_url then show_compliance, so data is null after a round trip, and a null cs_url
 * read back becomes an empty string.
 */
package com.example.qzplatformhome.bean

import android.os.Parcel
import android.os.Parcelable

class PlatFormSeniorInformationBean() : Parcelable {

    var data: PlatFormSeniorDataBean? = null
    var cs_url: String = ""
    var show_compliance: Int = 0
    constructor(parcel: Parcel) : this() {
        cs_url = parcel.readString() ?: ""
        show_compliance = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cs_url)
        parcel.writeInt(show_compliance)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PlatFormSeniorInformationBean> {
        override fun createFromParcel(parcel: Parcel): PlatFormSeniorInformationBean {
            return PlatFormSeniorInformationBean(parcel)
        }

        override fun newArray(size: Int): Array<PlatFormSeniorInformationBean?> {
            return arrayOfNulls(size)
        }
    }
}
