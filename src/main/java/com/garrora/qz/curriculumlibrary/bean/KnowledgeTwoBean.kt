/*
 * Second-level expandable row, view type 2, under KnowledgeFirstBean. Its nodes list holds
 * KnowledgeThreeBean rows, and is_expanded records whether it is open.
 */
package com.garrora.qz.curriculumlibrary.bean

import com.dorlerio.kmf.assemblylibrary.component.recyclerView.entity.IExpandable
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.entity.MultiItemEntity

class KnowledgeTwoBean : IExpandable<KnowledgeThreeBean>,MultiItemEntity {
    var knowledge_name = ""
    var knowledge_id = 0
    var nodes: MutableList<KnowledgeThreeBean>? = null
    var knowledge_seq = 0
    var type_name = ""
    /*
     * 是否展开
     */
    var is_expanded = false
    override fun getItemType(): Int {
        return 2
    }

    override fun isExpanded(): Boolean {
        return is_expanded
    }

    override fun setExpanded(p0: Boolean) {
        is_expanded = p0
    }

    override fun getSubItems(): MutableList<KnowledgeThreeBean> {
        // Returns nodes, or a new empty list each call when nodes is null. Level stays 0 at every
        // depth.
        return nodes ?: mutableListOf()
    }

    override fun getLevel(): Int {
        return 0
    }



}
