/*
 * Describes a plugin pushed into a live room. It can be parcelled for passing between components
 * and used as a multi-type list item whose view type comes from showcaseType. The Parcel
 * constructor and writeToParcel share one field order: four ints, then content and activityInfo.
 */
package com.dorlerio.kmf.servicegrouplibrary.bean

import android.os.Parcel
import android.os.Parcelable

import com.dorlerio.kmf.assemblylibrary.component.recyclerView.entity.MultiItemEntity

class LivePushPlugBean() : Parcelable, MultiItemEntity {
    //插件id
    var id: Int = 0

    //插件类型
    var type: Int = 0

    //用户参与时间
    var lotteryTime: Int = 0

    //老师和助教看到的内容
    var content: String = ""

    //学员看到的内容
    var activityInfo: String = ""

    //展示类型，作为列表的item类型
    var showcaseType:Int = 0

    /**
     * Lets the list pick an item layout from showcaseType rather than from type.
     */
    override fun getItemType(): Int {
        return showcaseType
    }

    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        type = parcel.readInt()
        lotteryTime = parcel.readInt()
        showcaseType = parcel.readInt()
        // Assumes non-null strings, which holds for Parcels produced by writeToParcel because it
        // only writes these non-nullable fields.
        content = parcel.readString()!!
        activityInfo = parcel.readString()!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(type)
        parcel.writeInt(lotteryTime)
        parcel.writeInt(showcaseType)
        parcel.writeString(content)
        parcel.writeString(activityInfo)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LivePushPlugBean> {
        override fun createFromParcel(parcel: Parcel): LivePushPlugBean {
            return LivePushPlugBean(parcel)
        }

        override fun newArray(size: Int): Array<LivePushPlugBean?> {
            return arrayOfNulls(size)
        }
    }


}
