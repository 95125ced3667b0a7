/*
 * One page of ranking items with paging counters; data starts null.
 */
package com.example.qzplatformuni.bean

import java.util.ArrayList

class ProfessionRankingBean {
    var total = 0
    var current_page = 0
    var last_page = 0
    var data: ArrayList<ProfessionRankingsItemBean>? = null
}
