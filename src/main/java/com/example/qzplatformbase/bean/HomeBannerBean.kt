/*
 * Carries a banner image link, a selected flag and an optional AdvertEntity, and can be written to
 * and rebuilt from an Android Parcel.
 */
package com.example.qzplatformbase.bean

import android.os.Parcel
import android.os.Parcelable

import com.dorlerio.kmf.servicegrouplibrary.entity.AdvertEntity

/**
 * 首页数据的bean
 */
class HomeBannerBean() :Parcelable{
    //轮播图 图片链接
    var bannerUrl:String=""
    //是否是选中状态
    var isSelect=false
    var advertEntity:AdvertEntity? = null

    /**
     * Reads fields in the same order writeToParcel writes them; changing one order without the
     * other corrupts the result.
     */
    constructor(parcel: Parcel) : this() {
        // A null string maps to empty, keeping bannerUrl non-null.
        bannerUrl = parcel.readString() ?: ""
        isSelect = parcel.readByte() != 0.toByte()
        advertEntity = parcel.readParcelable(AdvertEntity::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bannerUrl)
        parcel.writeByte(if (isSelect) 1 else 0)
        parcel.writeParcelable(advertEntity, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HomeBannerBean> {
        override fun createFromParcel(parcel: Parcel): HomeBannerBean {
            return HomeBannerBean(parcel)
        }

        override fun newArray(size: Int): Array<HomeBannerBean?> {
            return arrayOfNulls(size)
        }
    }
}
