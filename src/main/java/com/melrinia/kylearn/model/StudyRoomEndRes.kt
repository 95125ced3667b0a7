/*
 * End result: nullable stat, feeling text and a list of records.
 */
package com.melrinia.kylearn.model

class StudyRoomEndRes {
    var stat: LearnStudyReportStatBean? = null
    var feeling: String = ""
    var list = arrayListOf<StudyRoomRecord>()
}
