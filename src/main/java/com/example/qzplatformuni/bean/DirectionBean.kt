/*
 * Pairs a name with an optional list of subject strings, which stays null until it is set.
 */
package com.example.qzplatformuni.bean

import java.util.ArrayList

class DirectionBean {
    var name: String = ""
    var subjects: ArrayList<String>? = null
}
