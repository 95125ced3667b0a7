package com.garrora.qz.courselistlibrary.bean.course

import java.io.Serializable

/** A subject of a free course, parsed by Gson. */
class SubjectInnerBean : Serializable {
    var name: String = ""
}
