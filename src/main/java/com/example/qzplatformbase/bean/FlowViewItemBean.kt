/*
 * Holds one feed entry (article or video metadata, publisher data, counters, exposure ids and
 * display flags) and decides which list layout shows it through getItemType. Video, Author, Tenant
 * and Tag each read a Parcel in the same field order their writeToParcel writes it. The outer
 * class nests them with writeParcelable and writeTypedList, so its Parcel constructor must mirror
 * writeToParcel step by step. Any new field must be added at the same position in both, or every
 * later value is read from the wrong offset.
 */
package com.example.qzplatformbase.bean

import android.os.Parcel
import android.os.Parcelable
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.entity.MultiItemEntity
import com.dorlerio.kmf.servicegrouplibrary.entity.AdvertEntity

class FlowViewItemBean() : MultiItemEntity,Parcelable{
    /**
     * Not written to the Parcel, so an item restored from one starts again at 0.
     */
    var viewHeight: Int = 0
    var uuid: String = ""
    var cover: String = ""//图片
    var cover_scale: String = ""
    var detail_url: String = ""//详情页url
    var info_type: Int = 0 //类型
    var title: String = ""//文章标题
    var abstract: String = ""
    var content: String = ""//文章内容
    var share_url: String = ""//分享链接
    var video: Video? = null
    var publish_date: String = ""
    var publish_update: String = ""
    var author: Author? = null
    var tenant: Tenant? = null
    var tags: List<Tag>? = listOf()
    var request_id:String="" //曝光id
    var traceid:String="" //曝光id
    /**
     * Starts at -1 and survives parcelling, so -1 stays distinct from any status value the server
     * sends.
     */
    var audit_flag= -1    //审核状态，默认-1
    var like_num=0
    var imps_pageNum = 0
    var imps_position = 0
    var is_top=0//是否置顶
    var is_remove=0//是否移除
    /**
     * A nonzero value overrides the layout type that getItemType would otherwise derive.
     */
    var adapter_type=0 //用于控制适配器类型
    var advertEntity: AdvertEntity? =null

    //评论数
    var comment_num: Int = 0

    /**
     * Its six fields are parcelled in declaration order: three strings, then three ints.
     */
    class Video(
        var id: String = "",
        var duration: String = "",
        var filepath: String = "",
        var height: Int = 0,
        var nid: Int = 0,
        var width: Int = 0
    ) : Parcelable {

        override fun toString(): String {
            return "Video(id='$id', duration='$duration', filepath='$filepath', height=$height, nid=$nid, width=$width)"
        }

        /**
         * readString can return null, so each string falls back to "" to keep the non-null
         * property types.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt()
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeString(duration)
            parcel.writeString(filepath)
            parcel.writeInt(height)
            parcel.writeInt(nid)
            parcel.writeInt(width)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Android finds the creator through the static CREATOR field, which a companion object
         * with this name provides, so the name must stay.
         */
        companion object CREATOR : Parcelable.Creator<Video> {
            override fun createFromParcel(parcel: Parcel): Video {
                return Video(parcel)
            }

            override fun newArray(size: Int): Array<Video?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Parcels avatar and name as strings and then passport_id as an int, in that fixed order.
     */
    class Author(
        var avatar: String = "",
        var name: String = "",
        var passport_id: Int = 0
        ) : Parcelable {

        constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readInt()) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(avatar)
            parcel.writeString(name)
            parcel.writeInt(passport_id)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Author> {
            override fun createFromParcel(parcel: Parcel): Author {
                return Author(parcel)
            }

            override fun newArray(size: Int): Array<Author?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * type_id defaults to "1" and is_follow to "0", so these flags are kept as strings and
     * parcelled with writeString like the other seven fields.
     */
    class Tenant(
        var avatar: String = "",
        var name: String = "",
        var id: String = "",
        var type_id: String = "1",
        var senior_id: String = "",
        var senior_major_name: String = "",
        var senior_school_name: String = "",
        var is_follow: String = "0",
        var ip_area:String = "") : Parcelable {

        /**
         * Lists every field, so it must be edited whenever Tenant gains or loses a property.
         */
        override fun toString(): String {
            return "Tenant(avatar='$avatar', name='$name', id='$id', type_id='$type_id', senior_id='$senior_id', senior_major_name='$senior_major_name', senior_school_name='$senior_school_name', is_follow='$is_follow', ip_area='$ip_area')"
        }
        constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "")

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(avatar)
            parcel.writeString(name)
            parcel.writeString(id)
            parcel.writeString(type_id)
            parcel.writeString(senior_id)
            parcel.writeString(senior_major_name)
            parcel.writeString(senior_school_name)
            parcel.writeString(is_follow)
            parcel.writeString(ip_area)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Tenant> {
            override fun createFromParcel(parcel: Parcel): Tenant {
                return Tenant(parcel)
            }

            override fun newArray(size: Int): Array<Tenant?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Written as the int id followed by name, and read back in that same order.
     */
    class Tag(
        var id: Int = 0,
        var name:String = "") : Parcelable {
        constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString() ?: "") {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(id)
            parcel.writeString(name)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Tag> {
            override fun createFromParcel(parcel: Parcel): Tag {
                return Tag(parcel)
            }

            override fun newArray(size: Int): Array<Tag?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * item类型
     * 0正常详情 3无图模式详情
     */
    override fun getItemType(): Int {
        // The first rule that matches decides: adapter_type 5 gives 5; adapter_type 0, info_type 0
        // and cover "" gives 3; cover "a.jpg" gives 0; info_type 2 gives 2.
        if (adapter_type != 0){
            return adapter_type
        }
        if (info_type == 0) {
            return if (cover.isEmpty()) 3 else 0
        }
        return info_type
    }


    /**
     * this() runs every property initializer first, so anything not read below, such as
     * viewHeight, keeps its default.
     */
    constructor(parcel: Parcel) : this() {
        like_num = parcel.readInt()
        uuid = parcel.readString() ?: ""
        this.abstract = parcel.readString() ?: ""
        content = parcel.readString() ?: ""
        // readParcelable returns null when writeParcelable was given null, which fits the nullable
        // author, tenant, video and advertEntity.
        author = parcel.readParcelable(Author::class.java.classLoader)
        cover = parcel.readString() ?: ""
        cover_scale = parcel.readString() ?: ""
        detail_url = parcel.readString() ?: ""
        info_type = parcel.readInt()
        publish_date = parcel.readString() ?: ""
        publish_update = parcel.readString() ?: ""
        share_url = parcel.readString() ?: ""
        // Uses Tag's CREATOR companion; a list written as null by writeTypedList comes back as
        // null, not as an empty list.
        tags = parcel.createTypedArrayList(Tag)
        tenant = parcel.readParcelable(Tenant::class.java.classLoader)
        title = parcel.readString() ?: ""
        video = parcel.readParcelable(Video::class.java.classLoader)
        is_top = parcel.readInt()
        is_remove = parcel.readInt()
        imps_pageNum = parcel.readInt()
        imps_position = parcel.readInt()
        adapter_type = parcel.readInt()
        // The class loader of AdvertEntity is passed so the nested object can be unparcelled with
        // its own creator.
        advertEntity = parcel.readParcelable(AdvertEntity::class.java.classLoader)
        request_id = parcel.readString() ?: ""
        traceid = parcel.readString() ?: ""
        audit_flag = parcel.readInt()
        // click_num is declared further down, but its initializer has already run in the primary
        // constructor, so this assignment is not overwritten.
        click_num = parcel.readInt()
        comment_num = parcel.readInt()
    }

    /**
     * The order here is the wire format that the Parcel constructor reads. For example, like_num
     * comes first as an int, so moving it would shift every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(like_num)
        parcel.writeString(uuid)
        parcel.writeString(this.abstract)
        parcel.writeString(content)
        parcel.writeParcelable(author, flags)
        parcel.writeString(cover)
        parcel.writeString(cover_scale)
        parcel.writeString(detail_url)
        parcel.writeInt(info_type)
        parcel.writeString(publish_date)
        parcel.writeString(publish_update)
        parcel.writeString(share_url)
        // When tags is null this writes a null marker, which createTypedArrayList turns back into
        // null.
        parcel.writeTypedList(tags)
        parcel.writeParcelable(tenant, flags)
        parcel.writeString(title)
        parcel.writeParcelable(video, flags)
        parcel.writeInt(is_top)
        parcel.writeInt(is_remove)
        parcel.writeInt(imps_pageNum)
        parcel.writeInt(imps_position)
        parcel.writeInt(adapter_type)
        // flags is passed through so nested objects get the same write context as this item.
        parcel.writeParcelable(advertEntity, flags)
        parcel.writeString(request_id)
        parcel.writeString(traceid)
        parcel.writeInt(audit_flag)
        // click_num and comment_num are last, matching the two final reads of the Parcel
        // constructor.
        parcel.writeInt(click_num)
        parcel.writeInt(comment_num)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Declared after the constructors but still set to 0 before any constructor body runs.
     */
    var click_num: Int = 0

    override fun toString(): String {
        // Shows only a subset of fields (uuid, cover, detail_url, info_type, title, video,
        // traceid), so counters and flags do not appear in logs.
        return "FlowViewItemBean(uuid='$uuid', cover='$cover', detail_url='$detail_url', info_type=$info_type, title='$title', video=$video, traceid='$traceid')"
    }


    /**
     * createFromParcel delegates to the Parcel constructor, and newArray returns a null-filled
     * array of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<FlowViewItemBean> {
        override fun createFromParcel(parcel: Parcel): FlowViewItemBean {
            return FlowViewItemBean(parcel)
        }

        override fun newArray(size: Int): Array<FlowViewItemBean?> {
            return arrayOfNulls(size)
        }
    }

}
