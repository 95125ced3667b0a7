/*
 * Represents one school or faculty entry with its directions and a check flag that can be changed.
 */
package com.example.qzplatformuni.bean

/**
 * 学校考察->院校或专业数据
 */
class SchoolDirectionResult {
    /**
     * The IDs here are strings that start empty, unlike the Int school_id in SchoolBean.
     */
    var school_id = "" //id
    var school_name = "" //院校
    var faculty_id = ""
    var faculty_name = ""
    var isCheck = false //是否选中
    var direction: ArrayList<DirectionItem>? = null //方向
}
