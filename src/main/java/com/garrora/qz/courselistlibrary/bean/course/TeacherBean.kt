/*
 * One teacher's id, image, name and introduction; id defaults to 0.
 */
package com.garrora.qz.courselistlibrary.bean.course

import java.io.Serializable

//teacher
class TeacherBean : Serializable {
    var id: Int = 0
    var img: String = ""
    var name: String = ""
    var introduce: String = ""
}
