/*
 * Groups DirectionResult entries into two nullable lists, fullTime and partTime, both null by
 * default.
 */
package com.example.qzplatformuni.bean

import java.util.ArrayList

class DirectionParent {
    var fullTime: ArrayList<DirectionResult>? = null
    var partTime: ArrayList<DirectionResult>? = null
}
