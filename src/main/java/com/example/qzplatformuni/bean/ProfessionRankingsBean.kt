/*
 * Pairs a major id and name with a nullable ranking page.
 */
package com.example.qzplatformuni.bean

class ProfessionRankingsBean {
    var major_id: String = ""
    var major_name: String = ""
    var list: ProfessionRankingBean? = null
}
