/*
 * Reports room setup outcomes through one success callback, three error callbacks and one that
 * delivers a LiveRoomRoot.
 */
package com.melrinia.kylearn.ui.ilistenter

import com.melrinia.kylearn.model.livemodel.LiveRoomRoot

/**
 * Living 直播 - 直播间初始化回调
 */
interface OnLiveRoomInit {
    fun OnLiveRoomInitSuccess()

    fun OnLiveRoomInitError()

    fun OnLiveRoomInitPhoneError()

    fun OnLiveRoomRtcInit(livingRoom:LiveRoomRoot )

    fun OnLiveRoomError()

}
