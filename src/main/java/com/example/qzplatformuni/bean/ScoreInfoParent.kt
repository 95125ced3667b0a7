/*
 * Groups one year's ScoreInfo entries into full-time and part-time lists, either possibly null.
 */
package com.example.qzplatformuni.bean

import java.util.ArrayList

class ScoreInfoParent {
    var year = 0
    var fullTime: ArrayList<ScoreInfo>? = null
    var partTime: ArrayList<ScoreInfo>? = null
}
