/*
 * Mutable activity holder: numeric fields default to zero, and utm_medium defaults to an empty
 * string.
 */
package com.example.qzplatformuni.bean

class ActivityBean {
    var activity_id = 0
    var guest_activity_id = 0
    var channel_type = 0
    var utm_source = 0
    var utm_medium: String = ""
    var category = 0
    var is_other = 0
}
