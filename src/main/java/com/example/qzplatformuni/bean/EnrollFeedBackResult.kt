/*
 * Wraps one page of EnrollFbDataItem entries, with total, current_page and per_page kept as
 * strings.
 */
package com.example.qzplatformuni.bean

import java.util.ArrayList

class EnrollFeedBackResult {
    var total: String = ""
    var current_page: String = ""
    var per_page: String = ""
    var data: ArrayList<EnrollFbDataItem> = ArrayList()
}
