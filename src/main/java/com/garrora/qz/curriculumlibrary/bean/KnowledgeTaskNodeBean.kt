/*
 * Row of view type 2 under KnowledgeNodeBean that carries its TaskBean list but is not expandable.
 */
package com.garrora.qz.curriculumlibrary.bean

import com.dorlerio.kmf.assemblylibrary.component.recyclerView.entity.MultiItemEntity

 class KnowledgeTaskNodeBean : MultiItemEntity {
    var node_id = 0
    var node_name = ""
    var tasks: MutableList<TaskBean>? = null
    var node_seq = 0
    override fun getItemType(): Int {
        return 2
    }

}
