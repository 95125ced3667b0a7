/*
 * Holds a position id and a project id, with project_name and second_major defaulting to empty
 * strings.
 */
package com.example.qzplatformhome.bean

class PlatFormMainSpecialDataBean(
    var position_id:Int,
    var project_id:Int,
    var project_name:String = "",
    var second_major:String = "",
)
