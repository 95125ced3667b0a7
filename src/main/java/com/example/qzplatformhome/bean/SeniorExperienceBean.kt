/*
 * Holds one experience entry with its icon, jump link, name, content and an optional senior
 * profile.
 */
package com.example.qzplatformhome.bean

class SeniorExperienceBean{
    var id:Int = 0
    var king_type:Int = 0
    var model:Int = 0
    /**
     * Stays null unless a senior profile is set.
     */
    var senior:SeniorBean?=null
    var icon_url:String = ""
    var jump_url:String = ""
    var king_name:String = ""
    var news_uuid:String = ""
    var content:String = ""
}
