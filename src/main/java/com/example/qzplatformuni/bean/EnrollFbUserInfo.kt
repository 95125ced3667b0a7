/*
 * Holds the user fields school_name, user_pic, nick_name, major_name and passport_id as strings
 * that start empty.
 */
package com.example.qzplatformuni.bean

class EnrollFbUserInfo {
    var school_name: String = ""
    var user_pic: String = ""
    var nick_name: String = ""
    var major_name: String = ""
    var passport_id: String = ""
}
