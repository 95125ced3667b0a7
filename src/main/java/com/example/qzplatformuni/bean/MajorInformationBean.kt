/*
 * Holds ids and names for three major levels, which default to 0 and empty strings.
 */
package com.example.qzplatformuni.bean

class MajorInformationBean {
    var first_major_id = 0
    var second_major_id = 0
    var third_major_id = 0
    var first_major_name = ""
    var second_major_name = ""
    var third_major_name = ""
}
