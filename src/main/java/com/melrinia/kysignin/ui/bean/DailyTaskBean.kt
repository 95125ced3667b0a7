/*
 * Holds one daily task, with each field defaulting to zero, empty or null.
 */
package com.melrinia.kysignin.ui.bean

class DailyTaskBean {

    var id: Int = 0
    var type: Int = 0
    var title: String = ""
    var description: String = ""
    var event_type: Int = 0
    var priority: Int = 0
    var region_type: Int = 0
    var note: String = ""
    var total_beans: Int = 0
    var status: Int = 0
    var total_finished_beans: Int = 0
    var total_finished_times: Int = 0
    var amount: Int = 0
    var max_limit: Int = 0
    /**
     * DailyTaskAdapter treats 1 as finished and any other value as unfinished when it sets the
     * label, the alpha and the click behaviour.
     */
    var is_finish_status: Int = 0
    var created_at: String = ""
    var updated_at: String = ""
    var deleted_at: String? = null

    var survey_link: String = ""
    var count: Int = 0
}
