/*
 * One home list row: its type, LIVE by default, plus optional home data.
 */
package com.melrinia.kylearn.model

class StudyRoomHomeListItem {
    var type = StudyRoomHomeListType.LIVE
    var homeInfo: StudyRoomHomeInfo? = null
}
