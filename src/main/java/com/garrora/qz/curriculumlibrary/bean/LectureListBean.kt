package com.garrora.qz.curriculumlibrary.bean

import com.dorlerio.kmf.assemblylibrary.component.recyclerView.entity.MultiItemEntity
import com.garrora.qz.curriculumlibrary.adapter.CurriculumLectureAdapter

/**
 * A lecture of the lecture list, parsed by Gson from the "result" array: the header row, followed
 * in the list by its [tasks].
 */
class LectureListBean : MultiItemEntity {
    var name: String = ""
    var tasks: List<LectureListTaskBean>? = null

    override fun getItemType(): Int {
        return CurriculumLectureAdapter.TYPE_PARENT
    }
}
