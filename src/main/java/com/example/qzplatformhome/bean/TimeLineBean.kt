/*
 * Holds one timeline entry and reports its type field as the item type, so a list built on
 * MultiItemEntity can tell entries apart by type.
 */
package com.example.qzplatformhome.bean

import com.daldaza.widget.recyclerview.entity.MultiItemEntity

class TimeLineBean : MultiItemEntity {
    //时间显示
    var time_str: String = ""
    var time_img: String = ""

    //标题
    var theme: String = ""
    var content: String = ""
    var url: String = ""

    //年份
    var year: Int = 2021
    var position: Int = 0
    var type: Int = 0


    /**
     * Returns type unchanged, so setting type is the only way to change the item type.
     */
    override fun getItemType(): Int {
        return type
    }

    /**
     * Includes all eight fields, so it needs updating when a field is added.
     */
    override fun toString(): String {
        return "TimeLineBean(time_str='$time_str', time_img='$time_img', theme='$theme', content='$content', url='$url', year=$year, position=$position, type=$type)"
    }


}
