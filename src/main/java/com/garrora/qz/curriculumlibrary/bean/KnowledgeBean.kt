/*
 * Holds one knowledge entry for a multi-type list, with an id, an order, names and child nodes;
 * getItemType always reports type 0.
 */
package com.garrora.qz.curriculumlibrary.bean

import com.dorlerio.kmf.assemblylibrary.component.recyclerView.entity.MultiItemEntity

class KnowledgeBean : MultiItemEntity {
    var knowledge_id: Int = 0
    var knowledge_seq: Int = 0
    var knowledge_name: String = ""
    var type_name: String = ""
    var nodes: List<KnowledgeNodeBean>? = null

    override fun getItemType(): Int = 0
}
