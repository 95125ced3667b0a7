/*
 * Holds the major and school choice lists, each empty by default.
 */
package com.example.qzplatformuni.bean

class BookPopupResult {
    var major: ArrayList<MajorpopupBean> = arrayListOf()
    var school: ArrayList<SchoolPopupBean> = arrayListOf()
}
