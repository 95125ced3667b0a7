/*
 * Leaf row of the expandable list, view type 4, placed under KnowledgeThreeBean and having no
 * children.
 */
package com.garrora.qz.curriculumlibrary.bean

import com.dorlerio.kmf.assemblylibrary.component.recyclerView.entity.MultiItemEntity

 class KnowledgeFourBean : MultiItemEntity {
    var node_id = 0
    var node_name = ""
    var node_seq = 0

    override fun getItemType(): Int {
        return 4
    }
}
