/*
 * Groups downloaded file records under one course with a title and a size; downloadList stays null
 * until assigned.
 */
package com.garrora.qz.curriculumlibrary.bean

import com.garrora.qz.curriculumlibrary.database.bean.DownloadFileInformation

class CompleteDownloadListBean {
    var courseId: String = ""
    var title: String = ""
    var fileSize: Float = 0F
    var downloadList: ArrayList<DownloadFileInformation>? = null
}
