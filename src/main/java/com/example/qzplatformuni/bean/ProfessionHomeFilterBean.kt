/*
 * Holds five lists of ProfessionFilterBean; each starts empty yet is nullable, so readers should
 * null-check before use.
 */
package com.example.qzplatformuni.bean

import java.util.ArrayList

class ProfessionHomeFilterBean {
    var category: ArrayList<ProfessionFilterBean>? = arrayListOf()
    var schools: ArrayList<ProfessionFilterBean>? = arrayListOf()
    var majors: ArrayList<ProfessionFilterBean>? = arrayListOf()
    var type: ArrayList<ProfessionFilterBean>? = arrayListOf()
    var tags: ArrayList<ProfessionFilterBean>? = arrayListOf()
}
