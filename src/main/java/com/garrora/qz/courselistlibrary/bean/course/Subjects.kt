package com.garrora.qz.courselistlibrary.bean.course

import java.io.Serializable

/** A subject of a featured course, parsed by Gson. */
class Subjects : Serializable {
    var name: String = ""
}
