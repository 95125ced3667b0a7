/*
 * A plain year entry (name, id, status, active) that uses Java serialization rather than Parcel.
 */
package com.garrora.qz.courselistlibrary.bean.course.jinxuan

import java.io.Serializable

class YearBean : Serializable {
    var name: String = ""
    var id: String = ""
    var status: String = ""
    var active: String = ""

    override fun toString(): String {
        return "YearBean(name='$name', id='$id')"
    }
}
