/*
 * Carries one task's details, times and download state as mutable fields, optionally linked to a
 * stored DownloadFileInformation record.
 */
package com.garrora.qz.curriculumlibrary.bean

import com.garrora.qz.curriculumlibrary.database.bean.DownloadFileInformation

class TaskBean {
    var down_url: String = ""

    var expand: ExpandBean? = null

    var intro: String = ""

    var is_cache = 0

    var is_replay = 0

    var is_selected = false

    /**
     * Starts at -1, while the other numeric fields start at 0.
     */
    var download_status = -1

    var node_name: String = ""

    var start_time = 0L

    var target_id = 0

    var task_date = 0L

    var task_id = 0

    var task_length = 0

    var task_name: String = ""

    var task_time = 0L

    var task_type = 0

    var video_id: String = ""

    var class_id = 0

    var chapter_node_id = 0

    var knowledge_node_id = 0

    var node_id = 0

    var pre_task_id = 0

    var downloadInformation: DownloadFileInformation? = null
}
