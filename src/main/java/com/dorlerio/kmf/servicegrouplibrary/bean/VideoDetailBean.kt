package com.dorlerio.kmf.servicegrouplibrary.bean

/**
 * A video unit of a study group: its ids, name and the player's video id.
 */
class VideoDetailBean {
    var id: String = ""
    var qid: String = ""
    var video_name: String = ""
    var torlevo_id: String = ""
}
