/*
 * Holds an app_id and path pair, both empty strings until assigned.
 */
package com.example.qzplatformuni.bean

class SelectSchoolInfo {
    var app_id: String = ""
    var path: String = ""
}
