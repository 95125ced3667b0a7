/*
 * Expandable row of view type 1 whose children are KnowledgeTaskNodeBean rows of view type 2. It
 * keeps its own expanded and selected flags, and setExpanded and isExpanded read and write
 * is_expanded directly.
 */
package com.garrora.qz.curriculumlibrary.bean

import com.dorlerio.kmf.assemblylibrary.component.recyclerView.entity.IExpandable
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.entity.MultiItemEntity

class KnowledgeNodeBean : MultiItemEntity,IExpandable<KnowledgeTaskNodeBean> {
    var node_id = 0
    var node_name = ""
    var node_seq = 0
    /*
     * 是否选中
     */
    var is_selected = false
    /*
     * 课程列表
     */
    var nodes: MutableList<KnowledgeTaskNodeBean>? = null

    /*
     * 是否展开
     */
    var is_expanded = false
    override fun getItemType(): Int {
        return 1
    }

    override fun isExpanded(): Boolean {
        return is_expanded
    }

    override fun getSubItems(): MutableList<KnowledgeTaskNodeBean> {
        // When nodes is null this returns a new empty list each time, so items added to it are
        // never stored.
        return nodes ?: mutableListOf()
    }

    override fun setExpanded(p0: Boolean) {
        is_expanded = p0
    }

    /**
     * Reports level 0, like the other expandable beans here.
     */
    override fun getLevel(): Int {
        return 0
    }

}
