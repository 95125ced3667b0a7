/*
 * One year entry; status defaults to 1, while other Int fields here default to 0.
 */
package com.garrora.qz.courselistlibrary.bean.course

import java.io.Serializable

//years
class YearsBean : Serializable {
    var id: String = ""
    var name: String = ""
    var alias: String = ""
    var status: Int = 1

}
