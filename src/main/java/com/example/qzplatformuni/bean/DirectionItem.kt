/*
 * Holds one direction entry with string ids, state text, a name and a mutable isCheck flag that
 * starts false.
 */
package com.example.qzplatformuni.bean

class DirectionItem{
    var school_id: String = ""
    var faculty_id: String = ""
    var state_text: String = ""
    var id: String = ""
    var research_direction_name: String = ""
    var isCheck = false
}
