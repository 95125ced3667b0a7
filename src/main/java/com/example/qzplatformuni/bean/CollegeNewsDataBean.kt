/*
 * Pairs a url string with a nullable list of ProfessionFilterBean entries.
 */
package com.example.qzplatformuni.bean

class CollegeNewsDataBean {
    var url: String = ""
    var list: ArrayList<ProfessionFilterBean>? = null
}
