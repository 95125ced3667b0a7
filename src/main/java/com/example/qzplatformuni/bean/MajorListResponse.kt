/*
 * Page of MajorListBean entries with page numbers, range bounds and a total. Every setter is
 * private, so only the class itself assigns them.
 */
package com.example.qzplatformuni.bean

import java.util.ArrayList

class MajorListResponse {
    var current_page = 0
        private set
    /**
     * data stays null until it is assigned, so readers must handle null as well as empty.
     */
    var data: ArrayList<MajorListBean>? = null
        private set
    var from = 0
        private set
    var last_page = 0
        private set
    var path: String? = null
        private set
    var per_page = 0
        private set
    var to = 0
        private set
    var total = 0
        private set
}
