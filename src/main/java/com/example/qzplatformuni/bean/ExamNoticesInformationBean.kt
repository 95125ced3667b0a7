/*
 * Wraps a nullable list of ExamNoticesCategoryBean entries under the category field.
 */
package com.example.qzplatformuni.bean

import java.util.ArrayList

class ExamNoticesInformationBean {
    var category: ArrayList<ExamNoticesCategoryBean>? = null
}
