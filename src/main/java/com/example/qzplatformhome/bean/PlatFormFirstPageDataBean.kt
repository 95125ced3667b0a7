/*
 * Holds the top-level first-page data: a list of KingKongPositionBean entries, a Broadcast with a
 * date title and day count, and an optional PlatFormSeniorInformationBean. The parcel carries only
 * senior, so a bean rebuilt through CREATOR has king as null and a fresh default Broadcast.
 */
package com.example.qzplatformhome.bean

import android.os.Parcel
import android.os.Parcelable

import com.example.qzplatformbase.bean.KingKongPositionBean

import java.util.ArrayList

//最上层数据
class PlatFormFirstPageDataBean() : Parcelable {

    var king: ArrayList<KingKongPositionBean>? = null
    var broadcast: Broadcast = Broadcast()
    var senior: PlatFormSeniorInformationBean? = null

    data class Broadcast(
        var date_title: String = "",
        var days: Int = 0
    )
    constructor(parcel: Parcel) : this() {
        senior = parcel.readParcelable(PlatFormSeniorInformationBean::class.java.classLoader)
    }
    /**
     * Must write exactly what the parcel constructor reads, in the same order; a field added to
     * one side has to be added to the other.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(senior, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PlatFormFirstPageDataBean> {
        override fun createFromParcel(parcel: Parcel): PlatFormFirstPageDataBean {
            return PlatFormFirstPageDataBean(parcel)
        }

        override fun newArray(size: Int): Array<PlatFormFirstPageDataBean?> {
            return arrayOfNulls(size)
        }
    }
}
