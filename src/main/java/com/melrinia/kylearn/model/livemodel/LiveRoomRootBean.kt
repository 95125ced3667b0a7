/*
 * Holds room data, then converts it into a LiveRoomRoot through setValue.
 */
package com.melrinia.kylearn.model.livemodel

class LiveRoomRootBean {
    var audiencenum :Int = 0
    var role:Int = 0
    var total:Int = 0
    var name:String = ""
    var taskid:String = ""
    var ulist:ArrayList<User> = arrayListOf()
    var livenum:Int = 10
    var occupantlivenum :Int = 0//在线的直播用户数
    var occupantnlivenum :Int = 0//在线的学习用户数
    var nlivenum:Int = 200
    var h5url:String = ""

    var rtc:Rtc = Rtc()
    var irc:Irc = Irc()

    /**
     * Copies only from the argument, never from this instance. rtc, irc and ulist are assigned by
     * reference, so the new root shares those objects with the bean. audiencenum, total and the
     * two occupant counts are not copied; on LiveRoomRoot those counts come from its maps.
     */
    fun setValue(mLiveRoomRootBean: LiveRoomRootBean): LiveRoomRoot {
        val liveRoomRoot =  LiveRoomRoot()
        liveRoomRoot.name = mLiveRoomRootBean.name
        liveRoomRoot.livenum = mLiveRoomRootBean.livenum
        liveRoomRoot.nlivenum = mLiveRoomRootBean.nlivenum
        liveRoomRoot.h5url = mLiveRoomRootBean.h5url
        liveRoomRoot.role = mLiveRoomRootBean.role
        liveRoomRoot.rtc = mLiveRoomRootBean.rtc
        liveRoomRoot.irc = mLiveRoomRootBean.irc
        liveRoomRoot.taskid = mLiveRoomRootBean.taskid
        liveRoomRoot.ulist = mLiveRoomRootBean.ulist
        return liveRoomRoot
    }

}
