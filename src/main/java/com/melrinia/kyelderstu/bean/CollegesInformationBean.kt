/*
 * Groups the nested info, cate, audio, newest, school_senior and chat objects, each null until
 * assigned, with totals defaulting to 0 and URLs to empty strings.
 */
package com.melrinia.kyelderstu.bean

class CollegesInformationBean {
    var info: CollegesInformation? = null
    var cate: List<CateBean>? = null
    var audio: List<AudioInformationBean>? = null
    var newest: NewListBean? = null
    var school_senior: SchoolSeniorBean? = null
    var chat: CollegesChat? = null
    var study_room_back_img = ""
    var is_score_jump = 0
    var score_total = 0
    var is_baolubi_jump = 0
    var baolubi_total = 0
    var jingyan_total = 0
    var daoshi_total = 0
    var study_room_jump_url =""
    var club_jump_url = ""
    var apply_url = ""
    var news_url = ""
}
