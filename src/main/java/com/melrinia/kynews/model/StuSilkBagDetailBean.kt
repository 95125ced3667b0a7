/*
 * Parcelable holder for a detail item's id, title, author, counts, picture and category name, all
 * kept as strings. The parcel constructor and writeToParcel must use the same field order, and the
 * CREATOR companion rebuilds instances from a parcel.
 */
package com.melrinia.kynews.model

import android.os.Parcel
import android.os.Parcelable

class StuSilkBagDetailBean() : Parcelable {

    var id: String = ""

    var title: String = ""
    var author: String = ""
    var hits: String = ""
    var persons: String = ""
    var comments: String = ""
    var collects: String = ""
    var onpic: String = ""
    var cid_name: String = ""


    /**
     * Reads the nine strings in the same order writeToParcel writes them. Changing one order
     * without the other shifts values into the wrong fields. A null read becomes an empty string.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()?:""
        title = parcel.readString()?:""
        author = parcel.readString()?:""
        hits = parcel.readString()?:""
        persons = parcel.readString()?:""
        comments = parcel.readString()?:""
        collects = parcel.readString()?:""
        onpic = parcel.readString()?:""
        cid_name = parcel.readString()?:""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(author)
        parcel.writeString(hits)
        parcel.writeString(persons)
        parcel.writeString(comments)
        parcel.writeString(collects)
        parcel.writeString(onpic)
        parcel.writeString(cid_name)
    }

    fun StuSilkBagDetailBean() {

    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so the platform's Parcelable machinery can find it. newArray
     * returns nulls of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<StuSilkBagDetailBean> {
        override fun createFromParcel(parcel: Parcel): StuSilkBagDetailBean {
            return StuSilkBagDetailBean(parcel)
        }

        override fun newArray(size: Int): Array<StuSilkBagDetailBean?> {
            return arrayOfNulls(size)
        }
    }


}
