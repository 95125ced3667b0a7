/*
 * Task record that can be passed between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel handle the same fourteen fields in the same order, and CREATOR
 * builds instances through that constructor. Fields they skip (is_cache, is_replay, is_selected,
 * expand, down_url and downloadInformation) come back at their initial values after a round trip.
 */
package com.garrora.qz.curriculumlibrary.bean

import android.os.Parcel
import android.os.Parcelable

import com.garrora.qz.curriculumlibrary.database.bean.DownloadFileInformation

class NodeBean() : Parcelable{

    var task_id = 0
    var task_date = 0L
    var intro = ""
    var task_name = ""
    var task_time = 0L
    var task_type = 0
    var start_time = 0L
    var pre_task_id = 0
    var video_id = ""
    var class_id = 0
    var target_id = 0
    var task_day_index = 0    //	任务所在天数
    /*
     * 下载状态
     */
    var download_status = -1
    /*
     * 是否缓存
     */
    var is_cache = 0                                //1:是, 0:否
    /*
     * 是否回看
     */
    var is_replay = 0
    /*
     * 是否选中
     */
    var is_selected = false
    /*
     * 扩展信息
     */
    var expand: ExpandBean? = null
    var down_url = ""
    var task_length = 0                            //	回放视频时长


    /**
     * Never written to the parcel, so a NodeBean rebuilt from a Parcel has null here.
     */
    var downloadInformation : DownloadFileInformation? = null

    /**
     * Reads string, int, int, string, int, long and so on, exactly mirroring writeToParcel.
     * Reading a long where an int was written would misalign every field after it.
     */
    constructor(parcel: Parcel) : this() {
        // Each null string read from the parcel becomes empty, keeping the String fields non-null.
        intro = parcel.readString() ?: ""
        task_id = parcel.readInt()
        class_id = parcel.readInt()
        video_id = parcel.readString() ?: ""
        target_id = parcel.readInt()
        task_date = parcel.readLong()
        task_name = parcel.readString() ?: ""
        task_time = parcel.readLong()
        task_type = parcel.readInt()
        start_time = parcel.readLong()
        pre_task_id = parcel.readInt()
        task_length = parcel.readInt()
        task_day_index = parcel.readInt()
        download_status = parcel.readInt()
    }

    /**
     * The flags argument is not used, and the nested expand and downloadInformation objects are
     * not written.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(intro)
        parcel.writeInt(task_id)
        parcel.writeInt(class_id)
        parcel.writeString(video_id)
        parcel.writeInt(target_id)
        parcel.writeLong(task_date)
        parcel.writeString(task_name)
        parcel.writeLong(task_time)
        parcel.writeInt(task_type)
        parcel.writeLong(start_time)
        parcel.writeInt(pre_task_id)
        parcel.writeInt(task_length)
        parcel.writeInt(task_day_index)
        // Written last, so any field added to one side must be added at the matching position on
        // the other.
        parcel.writeInt(download_status)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NodeBean> {
        override fun createFromParcel(parcel: Parcel): NodeBean {
            return NodeBean(parcel)
        }

        override fun newArray(size: Int): Array<NodeBean?> {
            return arrayOfNulls(size)
        }
    }
}
