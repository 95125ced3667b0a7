/*
 * Mutable holder for one question: its id, activity id, text, options, the chosen option id
 * (starting at -1) and the next send time.
 */
package com.dorlerio.kmf.servicegrouplibrary.entity

class LetTeacherKnowEntity {
    //问题
    var question: String = ""

    //问题id
    var id: Int = 0

    var activityId: Int = 0

    //选择的选项id
    var chooseOptionId = -1

    //选项
    var options: MutableList<Options>? = null

    // 下次答题应该的发送时间 毫秒
    var nextTime: Long = 0

    class Options {
        // 选项id
        var id: Int = 0

        var content = ""

        var showTime = false
    }
}
