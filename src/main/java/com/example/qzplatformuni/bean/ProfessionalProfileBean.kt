/*
 * Holds a named number with its unit, jump_url and category_id.
 */
package com.example.qzplatformuni.bean

class ProfessionalProfileBean {
    var name = ""
    var number = 0
    var unit = ""
    var jump_url = ""
    var category_id = 0
}
