/*
 * Holds a major's name, code and numeric id, defaulting to empty and zero.
 */
package com.example.qzplatformhome.bean

class MajorBean {
    var major_name = ""
    var major_code = ""
    var id = 0
}
