/*
 * Groups the year and subject lists; both start null, so check them before use.
 */
package com.garrora.qz.courselistlibrary.bean.course

import java.io.Serializable
import java.util.ArrayList

//categories
class CategoriesBean : Serializable {
    var years: ArrayList<YearsBean>? = null
    var subjects: ArrayList<SubjectBean>? = null
}
