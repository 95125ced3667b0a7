/*
 * Carries the parameters needed to enter a live room and can be passed between Android components
 * as a Parcelable. The secondary constructor reads fields in exactly the order writeToParcel
 * writes them. CREATOR rebuilds instances through that constructor, so adding or moving a field
 * means changing both methods in step.
 */
package com.dorlerio.kmf.servicegrouplibrary.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * DESC：进入直播间的参数
 */
class LiveInformationParamBean() :Parcelable{
    //昵称
    var name: String = ""

    //学员群内显示的角色
    var role: Int = 0

    //app_key
    var app_key: String = ""

    //token
    var content: String = ""

    //直播间id
    var live_id: Int = 0

    //班级id
    var class_id:Int=0

    //学群id
    var group_id:Int=0

    //平台id
    var platform:Int=0

    //三星 直播间id
    var gensee_id: Int = 0

    //直播间类型
    var live_type: Int = 0

    //当前登录账号的passPortId
    var unique_id:Int=0

    //学群名称
    var group_name:String=""

    //课程类别
    var course_type:Int=0

    /**
     * Reads fields back in writeToParcel's order; a null string becomes an empty string, so the
     * String fields are never null after unparcelling.
     */
    constructor(parcel: Parcel) : this() {
        name = parcel.readString() ?: ""
        role = parcel.readInt()
        app_key = parcel.readString() ?: ""
        content = parcel.readString() ?: ""
        live_id = parcel.readInt()
        class_id = parcel.readInt()
        group_id = parcel.readInt()
        platform = parcel.readInt()
        gensee_id = parcel.readInt()
        live_type = parcel.readInt()
        unique_id = parcel.readInt()
        group_name = parcel.readString() ?: ""
        course_type = parcel.readInt()
    }

    /**
     * Writes nine ints and four strings; any change to this order must be mirrored in the Parcel
     * constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(role)
        parcel.writeString(app_key)
        parcel.writeString(content)
        parcel.writeInt(live_id)
        parcel.writeInt(class_id)
        parcel.writeInt(group_id)
        parcel.writeInt(platform)
        parcel.writeInt(gensee_id)
        parcel.writeInt(live_type)
        parcel.writeInt(unique_id)
        parcel.writeString(group_name)
        parcel.writeInt(course_type)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Android framework can find it when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<LiveInformationParamBean> {
        override fun createFromParcel(parcel: Parcel): LiveInformationParamBean {
            return LiveInformationParamBean(parcel)
        }

        override fun newArray(size: Int): Array<LiveInformationParamBean?> {
            return arrayOfNulls(size)
        }
    }


}
