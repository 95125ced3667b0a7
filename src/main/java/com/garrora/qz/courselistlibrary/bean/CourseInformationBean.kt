/*
 * Describes one course good, with prices, times, limits, teachers and lessons, and can be passed
 * through a Parcel. getItemType turns goodType and firstType into a row type for the
 * MultiItemEntity list. The Parcel constructor must read fields in exactly the order writeToParcel
 * writes them, because the parcel stores values only by position.
 */
package com.garrora.qz.courselistlibrary.bean

import android.os.Parcel
import android.os.Parcelable
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.entity.MultiItemEntity

class CourseInformationBean() : Parcelable, MultiItemEntity{

    var goodsId:Int=0
    var goodType: Int = 0//商品类型
    var firstType: Int = 0//更细的商品分类
    var joinUrl: String=""
    var goodsDesc: String =""
    var goodsName: String=""
    var realPrice: String=""
    var subjectString: String=""
    var subjectName: String=""
    var startTime: Long = 0
    var endTime: Long = 0
    var buyNumber: Int = 0
    var buyLimit: Int = 0
    var companyId: Int = 0
    var coursePublic: CoursePublicBean?=null
    var teacherList: ArrayList<CourseTeacherBean>?=null
    var courseList:ArrayList<CourseBaseInformationBean>?=null
    var signUp:Int=0

    /**
     * The order differs from the order the fields are declared in: joinUrl and the longs come
     * before the other strings. Any field added must go in at the same place in writeToParcel.
     */
    constructor(parcel: Parcel) : this() {

        goodsId = parcel.readInt()
        goodType = parcel.readInt()
        firstType = parcel.readInt()
        joinUrl = parcel.readString() ?: ""
        startTime = parcel.readLong()
        endTime = parcel.readLong()
        buyNumber = parcel.readInt()
        buyLimit = parcel.readInt()
        companyId = parcel.readInt()
        goodsDesc = parcel.readString() ?: ""
        goodsName = parcel.readString() ?: ""
        realPrice = parcel.readString() ?: ""
        subjectString = parcel.readString() ?: ""
        subjectName = parcel.readString() ?: ""
        // The class loader of CoursePublicBean is passed so the nested parcelable can be created.
        // If null was written, null is read back.
        coursePublic = parcel.readParcelable(CoursePublicBean::class.java.classLoader)
        // A list written as null comes back null, and an empty list comes back empty.
        teacherList = parcel.createTypedArrayList(CourseTeacherBean)
        courseList = parcel.createTypedArrayList(CourseBaseInformationBean)
        signUp=parcel.readInt()
    }

    /**
     * Example: goodType 10 with firstType 61 gives 1, and goodType 10 with any other firstType
     * gives 0. goodType 2 or 7 gives 3, 999 gives 2, and every other value gives 0.
     */
    override fun getItemType(): Int {
        return when(goodType){
            10->{
                when(firstType){
                    61-> 1
                    else->0
                }
            }
            2,7->3
            999->2
            else->0
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(goodsId)
        parcel.writeInt(goodType)
        parcel.writeInt(firstType)
        parcel.writeString(joinUrl)
        parcel.writeLong(startTime)
        parcel.writeLong(endTime)
        parcel.writeInt(buyNumber)
        parcel.writeInt(buyLimit)
        parcel.writeInt(companyId)
        parcel.writeString(goodsDesc)
        parcel.writeString(goodsName)
        parcel.writeString(realPrice)
        parcel.writeString(subjectString)
        parcel.writeString(subjectName)
        // The flags are passed through, and a null coursePublic is written as a null marker.
        parcel.writeParcelable(coursePublic, flags)
        parcel.writeTypedList(teacherList)
        parcel.writeTypedList(courseList)
        // signUp is written last, matching the last read in the Parcel constructor.
        parcel.writeInt(signUp)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CourseInformationBean> {
        override fun createFromParcel(parcel: Parcel): CourseInformationBean {
            return CourseInformationBean(parcel)
        }

        override fun newArray(size: Int): Array<CourseInformationBean?> {
            return arrayOfNulls(size)
        }
    }


}
