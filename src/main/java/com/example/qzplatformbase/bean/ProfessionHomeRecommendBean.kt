/*
 * Holds one page of recommended items. The page counters start at zero, and the data list stays
 * null until assigned.
 */
package com.example.qzplatformbase.bean

import java.util.ArrayList

class ProfessionHomeRecommendBean {
    var current_page = 0
    var last_page = 0
    var per_page = 0
    var total = 0
    var data: ArrayList<FlowViewItemBean>? = null
}
