/*
 * Third-level expandable row, view type 3, under KnowledgeTwoBean. Its nodes list holds
 * KnowledgeFourBean leaves, and it keeps its own expanded flag.
 */
package com.garrora.qz.curriculumlibrary.bean

import com.dorlerio.kmf.assemblylibrary.component.recyclerView.entity.IExpandable
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.entity.MultiItemEntity

class KnowledgeThreeBean : IExpandable<KnowledgeFourBean>,MultiItemEntity {
    var node_id = 0
    var node_name = ""
    var nodes: MutableList<KnowledgeFourBean>? = null
    var node_seq = 0
    /*
     * 是否展开
     */
    var is_expanded = false
    override fun getItemType(): Int {
        return 3
    }

    override fun isExpanded(): Boolean {
        return is_expanded
    }

    override fun getSubItems(): MutableList<KnowledgeFourBean> {
        // Falls back to a new empty list when nodes is null, so the row reports no children and
        // changes to that list are not kept.
        return nodes ?: mutableListOf()
    }
    override fun setExpanded(p0: Boolean) {
        is_expanded = p0
    }

    override fun getLevel(): Int {
        return 0
    }


}
