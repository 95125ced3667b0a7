/*
 * Holds one report reason whose isSelected state starts false.
 */
package com.example.qzplatformbase.bean

class PlatformReportReasonBean {
    var id = 0
    var name = ""
    var is_need = 0
    var isSelected = false
}
