/*
 * Holds the state of one live classroom: the room settings copied over by
 * LiveRoomRootBean.setValue, the seat layouts for live and study modes, and head images keyed by
 * String. The three occupancy counts are read live from these maps, so they change as entries are
 * added or removed.
 */
package com.melrinia.kylearn.model.livemodel

class LiveRoomRoot {

    /**
     * The getter never reads the backing field, so any value assigned is ignored and reads always
     * return headImgListAll.size.
     */
    var audiencenum :Int = 0//观看人数
        get() {
            return this.headImgListAll.size
        }
    var isAudience = false
    /**
     * Reads mLivePersonList.size in the same way, so assigning to it has no effect.
     */
    var occupantlivenum :Int = 0
        get() {
            return this.mLivePersonList.size
        }
    /**
     * Reads mStudyPersonList.size, so it follows the study map.
     */
    var occupantnlivenum :Int = 0
        get() {
            return this.mStudyPersonList.size
        }
    var role:Int = 0
    var total:Int = 0
    var name:String = ""
    var ulist:ArrayList<User> = arrayListOf()
    var livenum:Int = 10
    var nlivenum:Int = 200
    var h5url:String = ""
    var taskid:String = ""
    var ircroomid:String = ""
    var rtc:Rtc = Rtc()
    var irc:Irc = Irc()

    //教室用户数据 用户上下麦
    var isChangeState: PostionState =PostionState.NOMARL
    var mChangeLivePosition: LivePosition = LivePosition()//交换的连麦用户
    var mLivePosition: LivePosition = LivePosition()
    //当在直播状态的连麦布局
    var mLivePositionList:List<LivePosition> = arrayListOf()
    //连麦用户集合
    var mLivePersonList:LinkedHashMap<String,LivePosition> = linkedMapOf()
    //当在学习状态的连麦布局
    var mStudyPersonList:LinkedHashMap<String,LivePosition> = linkedMapOf()
    //所有人的头像
    var headImgListAll:LinkedHashMap<String,String> = linkedMapOf()


}
