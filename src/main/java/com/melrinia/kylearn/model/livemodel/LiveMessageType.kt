package com.melrinia.kylearn.model.livemodel

/**
 * Codes are compared as text, so "04" would not equal NOTICE_SINGLE's "4".
 */
enum class LiveMessageType(val value: String) {
    LEAVE("1082"),                  //  学习统计改变 离开或者进入
    CLOSE_ROOM("1081"),             //  关闭直播间
    NOTICE_ALL("1072"),             //  全体公告
    NOTICE_SINGLE("4"),             //  老师点评
    KICKOUT("1080"),                //  踢出
    PRAISE("9201"),                  //  点赞
    ROLEINFO("1037")                 //  加入离开次数变化
}
