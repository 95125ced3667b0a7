/*
 * Pairs a year with one nullable list of ScoreInfo entries, not split by study mode.
 */
package com.example.qzplatformuni.bean

import java.util.ArrayList

class ScoreInfoResponse {
    var year = 0
    var list: ArrayList<ScoreInfo>? = null
}
