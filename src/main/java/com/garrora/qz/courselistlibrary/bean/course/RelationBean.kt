/*
 * Holds a url, description text and button label, all defaulting to empty.
 */
package com.garrora.qz.courselistlibrary.bean.course

import java.io.Serializable

class RelationBean : Serializable {
    var url: String = ""
    var desc: String = ""
    var button_name: String = ""
}
