/*
 * Listener contract: implementers receive each LiveRoomMessage passed to onRecvRoomMessage.
 */
package com.melrinia.kylearn.ui.ilistenter

import com.melrinia.kylearn.model.livemodel.LiveRoomMessage

/**
 * Living 直播 - 收到聊天消息
 */
interface OnLiveRoomChat {
    fun onRecvRoomMessage(livingRoomMessage: LiveRoomMessage)
}
