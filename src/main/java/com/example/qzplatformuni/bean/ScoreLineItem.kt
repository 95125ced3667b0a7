/*
 * Holds one year's four score-line values as strings, each defaulting to empty.
 */
package com.example.qzplatformuni.bean

/**
 * @Description: 分数线
 *
 */
class ScoreLineItem {
    var ky_year = ""
    var score_1 = ""
    var score_2 = ""
    var score_3 = ""
    var score_4 = ""
}
