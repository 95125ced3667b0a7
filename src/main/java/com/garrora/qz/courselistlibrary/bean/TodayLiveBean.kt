/*
 * Holds one live session's details, including its title, times, playback fields, status and
 * teachers, and carries most of them as a Parcelable. writeToParcel and the parcel constructor
 * move 24 values in one fixed order, and teachers are nested through Teachers' own CREATOR.
 */
package com.garrora.qz.courselistlibrary.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * Five properties are not parceled: is_bind_contact, is_wechat_channel, created_at,
 * wechat_channel_params and updated_at. After a parcel round trip they keep their defaults.
 */
class TodayLiveBean() : Parcelable {
    /**
     * id :
     * site : 2
     * title :
     * content :
     * is_bind_contact : 0
     * is_wechat_channel : 0
     * is_sync : 0
     * end_time :
     * sub_title :
     * created_at :
     * teacher_video :
     */
    var id: String? = ""
 //直播地
    var site: String? = ""
    var title: String? = ""
    var content: String? = ""
    var is_bind_contact = 0
    var is_wechat_channel = 0
    var is_sync: String? = ""
    /**
     * end_time and start_time are Long, so they are read and written with readLong and writeLong,
     * not as strings.
     */
    var end_time:Long = 0
    var sub_title: String? = ""
    /**
     * created_at and updated_at are val with "" defaults, so nothing in this class sets them.
     */
    val created_at = ""
    var is_playback: String? = ""
    /**回放id
     */
    var playback_id: String? = ""
    var teacher_video: String? = ""
    /**
     * wechat_channel_params is not written to the parcel, so it is null in any instance rebuilt
     * from one.
     */
    var wechat_channel_params: WechatChannelBean? = null
    var live_status = 0
    var business_id: String? = ""
    var course_type: String? = ""
    var assistant_id: String? = ""
    var is_instation: String? = ""
    val updated_at = ""
    var subject_id: String? = ""
    var gensee_id: String? = ""
    var start_time:Long = 0
    var platform: String? = ""
    var deleted_at: String? = ""
    var teacher_id: String? = "" //老师id
    //试听时长
    var try_time: String? = ""
    var teachers: List<Teachers>? = null
    /*
    播放回顾tag
     */
    var playback_tag: String? = ""

    /**
     * Reads 24 values in exactly the order writeToParcel writes them. Inserting or moving a field
     * on one side only would misalign every later read, for example putting a string where the
     * Long end_time is expected.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        site = parcel.readString()
        title = parcel.readString()
        content = parcel.readString()
        is_sync = parcel.readString()
        end_time = parcel.readLong()
        platform = parcel.readString()
        // Rebuilds the teachers as an ArrayList through Teachers' CREATOR, and a null list stays
        // null. Each rebuilt teacher's photo is null.
        teachers = parcel.createTypedArrayList(Teachers)
        try_time = parcel.readString()
        gensee_id = parcel.readString()
        sub_title = parcel.readString()
        deleted_at = parcel.readString()
        start_time = parcel.readLong()
        subject_id = parcel.readString()
        teacher_id = parcel.readString()
        business_id = parcel.readString()
        course_type = parcel.readString()
        is_playback = parcel.readString()
        playback_id = parcel.readString()
        assistant_id = parcel.readString()
        is_instation = parcel.readString()
        playback_tag = parcel.readString()
        teacher_video = parcel.readString()
        // live_status is the last value in the parcel and the only Int in it.
        live_status = parcel.readInt()
    }

    /**
     * A new field must be added here and in the constructor at the same position.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(site)
        dest.writeString(title)
        dest.writeString(content)
        dest.writeString(is_sync)
        dest.writeLong(end_time)
        dest.writeString(platform)
        // Writes a count and then each teacher through Teachers.writeToParcel, or a null marker
        // when teachers is null.
        dest.writeTypedList(teachers)
        dest.writeString(try_time)
        dest.writeString(gensee_id)
        dest.writeString(sub_title)
        dest.writeString(deleted_at)
        dest.writeLong(start_time)
        dest.writeString(subject_id)
        dest.writeString(teacher_id)
        dest.writeString(business_id)
        dest.writeString(course_type)
        dest.writeString(is_playback)
        dest.writeString(playback_id)
        dest.writeString(assistant_id)
        dest.writeString(is_instation)
        dest.writeString(playback_tag)
        dest.writeString(teacher_video)
        dest.writeInt(live_status)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TodayLiveBean> {
        override fun createFromParcel(parcel: Parcel): TodayLiveBean {
            return TodayLiveBean(parcel)
        }

        override fun newArray(size: Int): Array<TodayLiveBean?> {
            return arrayOfNulls(size)
        }
    }
}
