/*
 * Describes one course item inside a group: string fields such as price, begin_time and end_time,
 * lists of subjects and teachers, an image, a redirect target and goods_id. It plays two roles: as
 * a MultiItemEntity, its getItemType value is derived from goods_type, and as a Parcelable it is
 * written out and rebuilt through CREATOR. writeToParcel and the Parcel constructor walk the same
 * fourteen fields in the same order. course_public and user_buy_flag are outside that sequence, so
 * a copy rebuilt from a Parcel has them at null and false.
 */
package com.garrora.qz.courselistlibrary.bean.course.home

import android.os.Parcel
import android.os.Parcelable
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.entity.MultiItemEntity
import com.garrora.qz.courselistlibrary.bean.course.free.FreeCoursePublicBean
import com.garrora.qz.courselistlibrary.bean.course.jinxuan.Subject
import com.garrora.qz.courselistlibrary.bean.course.jinxuan.TeacherBean

class HomeCourseGroupInfo() : Parcelable, MultiItemEntity {
    // Only goods type 999 maps to item type 1; everything else is 0
    override fun getItemType() : Int
        = when(goods_type){
            // Types 2 and 7 give the same 0 as the else branch, so, for example, goods_type 7 and
            // goods_type 0 both report item type 0.
            2 -> 0
            7 -> 0
            999 -> 1
            else -> 0
        }
    var year: String = ""
    var price: String = ""
    var subject: ArrayList<Subject>? = null
    var teacher: ArrayList<TeacherBean>? = null
    var end_time: String = ""
    var goods_img: String = ""
    var begin_time: String = ""
    var goods_desc: String = ""
    var goods_name: String = ""
    var goods_type: Int = 0
    var sell_number: Int = 0
    var goods_number: Int = 0
    var redirect_url: String = ""
    var goods_id: String = ""
    var course_public: FreeCoursePublicBean? = null
    //默认不存在
    var user_buy_flag = false

    constructor(parcel: Parcel) : this() {
        year = parcel.readString().toString()
        price = parcel.readString().toString()
        // This read must sit between the price and end_time reads to mirror writeToParcel; adding
        // a field on only one side shifts every later read.
        subject = parcel.createTypedArrayList(com.garrora.qz.courselistlibrary.bean.course.jinxuan.Subject.CREATOR)
        teacher = parcel.createTypedArrayList(TeacherBean.CREATOR)
        end_time = parcel.readString().toString()
        goods_img = parcel.readString().toString()
        begin_time = parcel.readString().toString()
        goods_desc = parcel.readString().toString()
        goods_name = parcel.readString().toString()
        // The goods_type restored here is what getItemType reads, so a copy rebuilt from a Parcel
        // keeps its item type.
        goods_type = parcel.readInt()
        sell_number = parcel.readInt()
        goods_number = parcel.readInt()
        redirect_url = parcel.readString().toString()
        goods_id = parcel.readString().toString()
    }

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
        parcel.writeString(goods_id)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "CourseGroupInfo(year='$year', price='$price', subject=$subject, teacher=$teacher, end_time='$end_time', goods_img='$goods_img', begin_time='$begin_time', goods_desc='$goods_desc', goods_name='$goods_name', goods_type=$goods_type, sell_number=$sell_number, goods_number=$goods_number, redirect_url='$redirect_url', course_public=$course_public, user_buy_flag=$user_buy_flag)"
    }


    companion object CREATOR : Parcelable.Creator<HomeCourseGroupInfo> {
        override fun createFromParcel(parcel: Parcel): HomeCourseGroupInfo {
            return HomeCourseGroupInfo(parcel)
        }

        override fun newArray(size: Int): Array<HomeCourseGroupInfo?> {
            return arrayOfNulls(size)
        }
    }

}
