/*
 * Holds a live room's state, name, user list, count text and open time.
 */
package com.melrinia.kylearn.model

import java.util.ArrayList

class LearnHomeLiveRoomInfo {
    var state: Int = 0
    var name: String = ""
    var ulist = ArrayList<String>()
    var countstr: String = ""
    var opentime: String = ""
}
