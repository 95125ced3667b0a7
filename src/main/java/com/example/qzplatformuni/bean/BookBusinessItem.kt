/*
 * Links one record to a school, major and tenant; every field defaults to an empty string.
 */
package com.example.qzplatformuni.bean

class BookBusinessItem {
    var id: String = ""
    var major_id: String = ""
    var school_id: String = ""
    var tenant_id: String = ""
    var major_name: String = ""
    var school_name: String = ""
}
