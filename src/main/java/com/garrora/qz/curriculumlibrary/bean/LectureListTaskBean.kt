/*
 * List row of view type 2 that cannot expand. It describes one task by its ids, names, intro and
 * download URL.
 */
package com.garrora.qz.curriculumlibrary.bean

import com.dorlerio.kmf.assemblylibrary.component.recyclerView.entity.MultiItemEntity

class LectureListTaskBean : MultiItemEntity {
    var name: String = ""
    var id: Int = 0
    var target_id: Int = 0
    var type: Int = 0
    var stage_id: Int = 0
    var knowledge_id: Int = 0
    var knowledge_node_id: Int = 0
    var intro: String = ""
    var stage_name: String = ""
    var knowledge_name: String = ""
    var down_url: String = ""

    override fun getItemType(): Int {
        return 2
    }
}
