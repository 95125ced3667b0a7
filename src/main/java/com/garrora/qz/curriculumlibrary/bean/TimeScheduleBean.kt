/*
 * Models a top-level group (level 0, item type 1) in an expandable list whose children are
 * StageBean rows. The list reads the children through getSubItems and toggles the group through
 * isExpanded and setExpanded, which share is_expanded. Parceling keeps type, type_name and both
 * flags but drops stages.
 */
package com.garrora.qz.curriculumlibrary.bean

import android.os.Parcel
import android.os.Parcelable
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.entity.IExpandable
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.entity.MultiItemEntity

class TimeScheduleBean : IExpandable<StageBean>, MultiItemEntity, Parcelable {
    constructor()
    constructor(parcel: Parcel) : this() {
        type = parcel.readInt()
        type_name = parcel.readString() ?: ""
        // Booleans travel as single bytes written as 1 or 0, and any nonzero byte reads back as
        // true; the reads follow the write order.
        is_expanded = parcel.readByte() != 0.toByte()
        is_selected = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(type)
        dest.writeString(type_name)
        dest.writeByte(if (is_expanded) 1 else 0)
        dest.writeByte(if (is_selected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun getItemType(): Int {
        return 1
    }

    var stages: List<StageBean>? = null

    var type = 1

    var type_name: String = ""

    /**
     * Returns a new empty list whenever stages is null, so items added to that result are not
     * kept.
     */
    override fun getSubItems(): List<StageBean> = stages ?: ArrayList()

    var is_expanded: Boolean = false

    override fun isExpanded(): Boolean = is_expanded

    override fun setExpanded(expanded: Boolean) {
        is_expanded = expanded
    }

    var is_selected: Boolean = false

    override fun getLevel(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TimeScheduleBean> {
        override fun createFromParcel(parcel: Parcel): TimeScheduleBean {
            return TimeScheduleBean(parcel)
        }

        override fun newArray(size: Int): Array<TimeScheduleBean?> {
            return arrayOfNulls(size)
        }
    }
}
