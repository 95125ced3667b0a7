/*
 * Holds live-room study values in one process-wide instance returned by getInstance(); callers set
 * the public fields directly and call clear() to reset them.
 */
package com.melrinia.kylearn.utils

import com.melrinia.kylearn.Constant

class EndLiveRoomStudyDataHelper {
    var sid = 0
    var recordId = 0
    var cheerNum = 0
    var end_type = 0
    var isShare = false
    var isStudy = false
    var start_time: Long = 0
    var open_video = false
    var constant = Constant()


    /**
     * Resets the ids, counters and the share and study flags, but leaves start_time, open_video
     * and constant unchanged.
     */
    fun clear() {
        sid = 0
        recordId = 0
        cheerNum = 0
        end_type = 0
        isShare = false
        isStudy = false
    }

    companion object {
        private val instance = EndLiveRoomStudyDataHelper()
        @JvmStatic
        fun getInstance(): EndLiveRoomStudyDataHelper {
            return instance
        }
    }
}
