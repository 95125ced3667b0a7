/*
 * Holds one study session as mutable fields: timing values, a rank, the online total, notice text
 * and offsets in seconds. status is 1 while studying and 0 once the session ends.
 */
package com.melrinia.kylearn.model

import java.util.ArrayList

class LearnStudyLearningBean {
    var tops = ArrayList<String>()      //集合
    var record_id = ""
    var interval: Int = 0                    //"播放时长间隔(秒)"
    var avg: Int = 0                    //"平均时长(分钟)"
    var sid: String = ""                       //"时间音乐列表页歌唱id"
    var start_time: Long = 0                 //"启示时间"
    var content: String = ""                   //"展示详细内容"
    var spename: String = ""               //"时间放音乐"
    var time: Long = 0                      //"时长"
    var rank: Int = 0                //"排名"
    var censorword: String = ""
    var notice_preifx_seconds: Long = 0
    var notice_suffix_seconds: Long = 0
    var set_seconds: Long = 0
    var total: Int = 0//在线人数
    var notice_str: String = ""//公告文字
    var minutes: Int = 0//滴答次数
    var status: Int = 0//是否正在学习开始学习为1 结束为0

    /**
     * An ordinary method with an empty body, not a constructor, so it never runs when an object is
     * created.
     */
    fun LearnStudyLearningBean() {}
}
