/*
 * Describes one sellable course item shown in a multi-type list. It implements MultiItemEntity, so
 * getItemType derives the row type from goods_type, and Parcelable, so it can be passed between
 * components. Only thirteen fields travel through the Parcel, written and read in the same order;
 * the nested Subject and TeacherBean lists go through their own CREATORs.
 */
package com.garrora.qz.courselistlibrary.bean.course.jinxuan

import android.os.Parcel
import android.os.Parcelable
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.entity.MultiItemEntity
import com.garrora.qz.courselistlibrary.bean.course.free.FreeCoursePublicBean

class CourseGroupInfo : Parcelable, MultiItemEntity {

    var year: String = ""
    var price: String = ""
    var subject: ArrayList<Subject>? = null
    var teacher: ArrayList<TeacherBean>? = null
    var course_public: FreeCoursePublicBean? = null
    var end_time: String = ""
    var goods_img: String = ""
    var begin_time: String = ""
    var goods_desc: String = ""
    var goods_name: String = ""
    var goods_id: String = ""
    var goods_type = 0
    var sell_number = 0
    var goods_number = 0
    var type: Int = 0
    var user_buy_flag = false

    var redirect_url: String = ""

    var groupName: String = ""
    /**
     * Defaults to "800". It is not parcelled, so an unparcelled copy always carries this default.
     */
    var da: String = "800"


    var category: String = ""
    var subjectId: String = ""
    var subjectString: String = ""
    var types: String = ""


    constructor() {}
    /**
     * Fields left out of writeToParcel (course_public, goods_id, type, user_buy_flag, groupName,
     * da, category, subjectId, subjectString, types) keep their initial values after this
     * constructor.
     */
    constructor(parcel: Parcel) {
        year = parcel.readString().toString()
        price = parcel.readString().toString()
        subject = parcel.createTypedArrayList(Subject.CREATOR)
        teacher = parcel.createTypedArrayList(TeacherBean.CREATOR)
        end_time = parcel.readString().toString()
        goods_img = parcel.readString().toString()
        begin_time = parcel.readString().toString()
        goods_desc = parcel.readString().toString()
        goods_name = parcel.readString().toString()
        goods_type = parcel.readInt()
        sell_number = parcel.readInt()
        goods_number = parcel.readInt()
        redirect_url = parcel.readString().toString()
    }

    /**
     * This order defines the stream layout the Parcel constructor reads back; the two typed lists
     * sit between price and end_time.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(year)
        parcel.writeString(price)
        parcel.writeTypedList(subject)
        parcel.writeTypedList(teacher)
        parcel.writeString(end_time)
        parcel.writeString(goods_img)
        parcel.writeString(begin_time)
        parcel.writeString(goods_desc)
        parcel.writeString(goods_name)
        parcel.writeInt(goods_type)
        parcel.writeInt(sell_number)
        parcel.writeInt(goods_number)
        parcel.writeString(redirect_url)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "CourseGroupInfo2(year='$year', price='$price', subject=$subject, teacher=$teacher, end_time='$end_time', goods_img='$goods_img', begin_time='$begin_time', goods_desc='$goods_desc', goods_name='$goods_name', goods_type=$goods_type, sell_number=$sell_number, goods_number=$goods_number, redirect_url='$redirect_url', user_buy_flag=$user_buy_flag)"
    }

    companion object CREATOR : Parcelable.Creator<CourseGroupInfo> {
        override fun createFromParcel(parcel: Parcel): CourseGroupInfo {
            return CourseGroupInfo(parcel)
        }

        override fun newArray(size: Int): Array<CourseGroupInfo?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Maps goods_type to the item type: 10 gives 0; 2, 7 and 999 give 1; 1001 gives 3; 1002 gives
     * 4; any other value, such as 0 or 5, gives 2. Because goods_type is parcelled, an unparcelled
     * copy returns the same type.
     */
    override fun getItemType(): Int {
        return when (goods_type) {
            10 -> 0

            2, 7, 999 -> 1

            1001 -> 3
            1002 -> 4
            else -> 2
        }
    }
}
