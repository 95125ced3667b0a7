/*
 * Top level of a four-level expandable list, shown as view type 1, with second-level
 * KnowledgeTwoBean children in knowledge and its own expanded flag. getSubItems, isExpanded and
 * setExpanded implement the IExpandable hooks.
 */
package com.garrora.qz.curriculumlibrary.bean

import com.dorlerio.kmf.assemblylibrary.component.recyclerView.entity.IExpandable
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.entity.MultiItemEntity

class KnowledgeFirstBean : IExpandable<KnowledgeTwoBean>,MultiItemEntity{
    /*
     * 集合标示
     */
    var type = 1
    /*
     * 集合名称
     */
    var type_name = ""
    /*
     * 集合列表
     */
    var knowledge: MutableList<KnowledgeTwoBean>? = null
    /*
     * 是否展开
     */
    var is_expanded = false
    override fun getItemType(): Int {
        return 1
    }

    override fun setExpanded(p0: Boolean) {
        is_expanded = p0
    }

    /**
     * A null knowledge yields a new empty list on each call, so nothing added to that result is
     * kept.
     */
    override fun getSubItems(): MutableList<KnowledgeTwoBean> {
        return knowledge?: mutableListOf()
    }

    override fun isExpanded(): Boolean {
        return is_expanded
    }

    override fun getLevel(): Int {
        return 0
    }
}
