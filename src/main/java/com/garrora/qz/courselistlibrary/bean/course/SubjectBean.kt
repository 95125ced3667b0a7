/*
 * One subject entry as name, param and value strings, defaulting to empty.
 */
package com.garrora.qz.courselistlibrary.bean.course

import java.io.Serializable

//subjects
class SubjectBean : Serializable {
    var name: String = ""
    var param: String = ""
    var value: String = ""
}
