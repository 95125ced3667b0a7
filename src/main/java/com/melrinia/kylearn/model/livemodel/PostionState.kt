package com.melrinia.kylearn.model.livemodel

/**
 * LiveRoomRoot.isChangeState holds this and starts as NOMARL.
 */
enum class PostionState {
    NOMARL ,//正常
    INSERT,//插入
    REMOVE,//移除
    CHANGE //交换
}
