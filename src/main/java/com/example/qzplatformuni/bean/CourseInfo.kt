/*
 * Holds one course record: integer fields, price as a string, title, banner, subject with its
 * text, and an optional image list.
 */
package com.example.qzplatformuni.bean

import java.util.ArrayList

class CourseInfo{
    var id = 0
    var type = 0
    var site = 0
    var year = 0
    var price: String = ""
    var title: String = ""
    var banner: String = ""
    var subject = 0
    var subject_cn: String = ""
    var images: ArrayList<String>? = null
}
