/*
 * Holds a faculty's id and faculty_name with its math_type_text and foreign_type_text strings.
 */
package com.example.qzplatformuni.bean

class FacultyBean {
    var id = 0
    var faculty_name: String = ""
    var math_type_text: String = ""
    var foreign_type_text: String = ""
}
