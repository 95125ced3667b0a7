/*
 * Groups one score-line record and its tenant with item rows, two column lists and two string
 * flags.
 */
package com.example.qzplatformuni.bean

import java.util.ArrayList

class FractionalLineResult {
    var fenshuxian: FenshuxianItem? = null
    var tenant:TenantItem?=null
    var items = ArrayList<ScoreLineItem>()
    /**
     * Nothing here keeps column and column_key the same length.
     */
    var column = ArrayList<String>()
    var column_key = ArrayList<String>()
    var is_not_enroll = "0"
    var is_use_enroll = "0"
}
