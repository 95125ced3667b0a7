/*
 * Holds the enroll_year, apply_num, enroll_num and recruit_num figures, all kept as strings.
 */
package com.example.qzplatformuni.bean

class EnrollInfoItem {
    var enroll_year: String = ""
    var apply_num: String = ""
    var enroll_num: String = ""
    var recruit_num: String = ""
}
