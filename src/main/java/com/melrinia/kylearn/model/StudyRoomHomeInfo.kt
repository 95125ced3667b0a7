/*
 * Home data split into live rooms and learn rooms; uinfo, unlike the lists, starts null.
 */
package com.melrinia.kylearn.model

import com.melrinia.kylearn.model.livemodel.LiveStudyRoom

class StudyRoomHomeInfo {
    var feedback = ""
    var livetotal = 0
    var livelist = arrayListOf<LiveStudyRoom>()
    var uinfo: StudyRoomUserBean? = null
    var learnlist = arrayListOf<StudyRoomInfo>()
}
