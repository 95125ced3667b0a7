/*
 * Holds the exam notice column categories; the list stays null until assigned.
 */
package com.example.qzplatformbase.bean

class ExamNoticesInformationBean {


    //栏目
    var category: ArrayList<ExamNoticesCategoryBean>? = null


}
