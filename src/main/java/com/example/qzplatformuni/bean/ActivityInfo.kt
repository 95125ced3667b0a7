/*
 * Holds an apply status, message and code; course stays null until it is assigned.
 */
package com.example.qzplatformuni.bean

class ActivityInfo {
    var apply_status = 0
    var apply_msg: String = ""
    var apply_code: String = ""
    var course: CourseInfo? = null
}
