/*
 * Describes one stage as a list row with item type 2 that can be passed between Android components
 * as a Parcel.
 */
package com.garrora.qz.curriculumlibrary.bean

import android.os.Parcel
import android.os.Parcelable
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.entity.MultiItemEntity

class StageBean : MultiItemEntity,
    Parcelable {
    constructor() {}
    /**
     * Reads the fields in the exact order writeToParcel writes them; a null string read back
     * becomes empty.
     */
    constructor(parcel: Parcel) : this() {
        stage_id = parcel.readInt()
        stage_name = parcel.readString() ?: ""
        stage_intro = parcel.readString() ?: ""
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(stage_id)
        dest.writeString(stage_name)
        dest.writeString(stage_intro)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun getItemType(): Int {
        return 2
    }

    /**
     * Not written to the Parcel, so a copy rebuilt from one always has nodes set to null.
     */
    var nodes: List<NodeBean>? = null

    var stage_id = 0

    var stage_name: String = ""

    var stage_intro: String = ""

    companion object CREATOR : Parcelable.Creator<StageBean> {
        override fun createFromParcel(parcel: Parcel): StageBean {
            return StageBean(parcel)
        }

        override fun newArray(size: Int): Array<StageBean?> {
            return arrayOfNulls(size)
        }
    }
}
