package com.melrinia.kylearn.model.livemodel

import android.view.View

class LivePosition:MultiItemEntity{
    /**
     * Holds a View, so keeping this object after its screen is gone also keeps that View alive.
     */
    var view: View? = null
    var type : Int = 0
    var titleType : Int = 0
    var liveState = 2
    var state : Int = 0
    /**
     * `img` starts as "" but may be set to null, and `name` starts null, so readers must handle
     * both.
     */
    var img : String?=""
    var name : String?=null
    var isSelf = false
    var startTime : Long = 0 //开始学习时间
    /**
     * Both ids default to "0", not empty, so an unset id reads as "0".
     */
    var uid : String = "0" //信鸽    id 用户登录 id
    var dxs_user_id : String = "0" //新直播 id 用户登录 id
    var isReport = false //是否举报
    var isReportSelect = false //举报选中状态
    var surplusNum : Int = 0       //人员列表下方  剩余名额数；
    var allNum : Int = 0           //所有人加下方人员列表名额数
    /**
     * The item type is always `type`; `titleType`, `state` and `liveState` play no part in it.
     */
    override val itemType: Int
        get() = type
}
