/*
 * Holds one feedback entry: its content, its feed_type, and an optional EnrollFbUserInfo.
 */
package com.example.qzplatformuni.bean

class EnrollFbDataItem {
    var content: String = ""
    var feed_type: String = ""
    var user_info: EnrollFbUserInfo? = null
}
