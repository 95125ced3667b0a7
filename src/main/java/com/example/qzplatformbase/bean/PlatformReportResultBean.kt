/*
 * Holds one report record. Every field is a mutable string that starts empty, except the integer
 * id, which starts at zero.
 */
package com.example.qzplatformbase.bean

class PlatformReportResultBean {
    var id = 0
    var obj_id = ""
    var obj_type = ""
    var created_at = ""
    var updated_at = ""
    var passport_id = ""
    var report_type = ""
    var report_reason = ""

}
