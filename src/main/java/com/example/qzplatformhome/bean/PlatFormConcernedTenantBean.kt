/*
 * Holds a paged list of followed tenants with page, range, path and size fields. Every setter is
 * private, so outside code can read these values but not assign them.
 */
package com.example.qzplatformhome.bean

class PlatFormConcernedTenantBean {
    var total = 0
        private set
    var current_page = 0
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
    var data: List<PlatFormConcernedTenantListBean>? = null
        private set
}
