/*
 * Shows a four-level knowledge tree in one list, binding each row by its item type to one of four
 * layouts registered in the init block. Rows of levels one to three carry an arrow and expand or
 * collapse their children on click. The adapter position for those calls comes from
 * handleRealClickPosition, which walks dataList instead of using the bound position. Fourth-level
 * rows are leaves: the one whose node_id equals currentNodeId is highlighted, and clicking any of
 * them forwards its node_id to the callback set through setItemClickCallback. Calling
 * setCurrentNodeId moves the highlight and rebinds every row.
 */
package com.garrora.qz.curriculumlibrary.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseMultiItemQuickAdapter
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseViewHolder
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.entity.MultiItemEntity
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.garrora.qz.curriculumlibrary.R
import com.garrora.qz.curriculumlibrary.bean.KnowledgeFirstBean
import com.garrora.qz.curriculumlibrary.bean.KnowledgeFourBean
import com.garrora.qz.curriculumlibrary.bean.KnowledgeThreeBean
import com.garrora.qz.curriculumlibrary.bean.KnowledgeTwoBean
import com.garrora.qz.curriculumlibrary.interfaces.ItemClickCallback

/**
 * Desc 多布局可展开
 */
class CurriculumKnowledgeTableExpendAdapter(
    context: Context,
    private val dataList: List<MultiItemEntity>
) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>
    (dataList) {

    /**
     * Colors are resolved once from the context, so each bind reuses the int values instead of
     * looking them up again.
     */
    private val colorFf15cfdc: Int
    private val color99000000: Int
    private val colorCc000000: Int
    /**
     * Node id of the fourth-level row to highlight; only setCurrentNodeId changes it after
     * construction.
     */
    private var currentNodeId: Int = 0

    /**
     * Receives the node_id of a clicked fourth-level row; while it is null, leaf clicks do
     * nothing.
     */
    private var clickCallback: ItemClickCallback? = null

    /**
     * Each item type constant maps to a layout. Levels one and four reuse the time-table parent
     * and child layouts, so those layouts must provide the view ids read in convert.
     */
    init {
        addItemType(
            TYPE_ONE,
            R.layout.adapter_curriculum_time_table_parent
        )
        addItemType(
            TYPE_TWO,
            R.layout.adapter_curriculum_knowledge_table_two
        )
        addItemType(
            TYPE_THREE,
            R.layout.adapter_curriculum_knowledge_table_three
        )
        addItemType(
            TYPE_FOUR,
            R.layout.adapter_curriculum_time_table_child
        )
        colorFf15cfdc = ContextCompat.getColor(context, R.color.color_ff15cfdc)
        color99000000 = ContextCompat.getColor(context, R.color.color_99000000)
        colorCc000000 = ContextCompat.getColor(context, R.color.color_cc000000)
    }

    /**
     * Every registered layout must contain tvTitle, because it is looked up before the type
     * branch.
     */
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity, position: Int) {
        val tvTitle = helper.getView<TextView>(R.id.tvTitle)
        // Each branch casts item to the bean class of its level, so an entity's itemType and its
        // class must agree or the cast throws.
        when (item.itemType) {
            TYPE_ONE -> {
                //第一级目录
                val ivArrow = helper.getView<ImageView>(R.id.ivArrow)
                val rlParent = helper.getView<RelativeLayout>(R.id.rlParent)
                item as KnowledgeFirstBean
                tvTitle.text = item.type_name
                tvTitle.setTextColor(colorCc000000)
                // The arrow is set from the stored flag on every bind, because a recycled view
                // still shows the image of the row it held before.
                if (item.is_expanded) {
                    //处于展开状态
                    ivArrow.setImageResource(R.mipmap.icon_arrow_down_gray)
                } else {
                    //处于收缩状态
                    ivArrow.setImageResource(R.mipmap.icon_arrow_right_gray)
                }
                // The arrow is swapped right after expand or collapse, so the tapped row shows its
                // new state at once.
                rlParent.clickWithTrigger {
                    // The position is recomputed on each click rather than taken from convert,
                    // since expanding or collapsing rows above can shift where this item sits.
                    val position1 = handleRealClickPosition(item)
                    if (item.is_expanded) {
                        collapse(position1)
                        ivArrow.setImageResource(R.mipmap.icon_arrow_right_gray)
                    } else {
                        expand(position1)
                        ivArrow.setImageResource(R.mipmap.icon_arrow_down_gray)
                    }
                }
            }
            TYPE_TWO -> {
                //第二级目录
                val ivArrow = helper.getView<ImageView>(R.id.ivArrow)
                val rlParent = helper.getView<RelativeLayout>(R.id.rlParent)
                item as KnowledgeTwoBean
                tvTitle.text = item.knowledge_name
                tvTitle.setTextColor(colorCc000000)
                if (item.is_expanded) {
                    //处于展开状态
                    ivArrow.setImageResource(R.mipmap.icon_arrow_down_gray)
                } else {
                    //处于收缩状态
                    ivArrow.setImageResource(R.mipmap.icon_arrow_right_gray)
                }
                rlParent.clickWithTrigger {
                    val position1 = handleRealClickPosition(item)
                    if (item.is_expanded) {
                        collapse(position1)
                        ivArrow.setImageResource(R.mipmap.icon_arrow_right_gray)
                    } else {
                        expand(position1)
                        ivArrow.setImageResource(R.mipmap.icon_arrow_down_gray)
                    }
                }
            }
            TYPE_THREE -> {
                //第三级目录
                val ivArrow = helper.getView<ImageView>(R.id.ivArrow)
                val rlParent = helper.getView<RelativeLayout>(R.id.rlParent)
                item as KnowledgeThreeBean
                tvTitle.text = item.node_name
                // Third-level titles use the lighter color, unlike levels one and two.
                tvTitle.setTextColor(color99000000)
                if (item.is_expanded) {
                    //处于展开状态
                    ivArrow.setImageResource(R.mipmap.icon_arrow_down_gray)
                } else {
                    //处于收缩状态
                    ivArrow.setImageResource(R.mipmap.icon_arrow_right_gray)
                }
                rlParent.clickWithTrigger {
                    val position1 = handleRealClickPosition(item)
                    if (item.is_expanded) {
                        collapse(position1)
                        ivArrow.setImageResource(R.mipmap.icon_arrow_right_gray)
                    } else {
                        expand(position1)
                        ivArrow.setImageResource(R.mipmap.icon_arrow_down_gray)
                    }
                }
            }
            else -> {
                //第四级目录
                val rlParent = helper.getView<RelativeLayout>(R.id.rlParent)
                val ivTip = helper.getView<ImageView>(R.id.ivTip)
                // Any item type other than 1, 2 or 3 reaches this branch, so such an item must be
                // a KnowledgeFourBean.
                item as KnowledgeFourBean
                tvTitle.text = item.node_name
                // Visibility and color are set in both branches, so a recycled row never keeps a
                // highlight from another node.
                if (currentNodeId == item.node_id) {
                    ivTip.visibility = View.VISIBLE
                    tvTitle.setTextColor(colorFf15cfdc)
                } else {
                    // INVISIBLE rather than GONE keeps the tip's space, so titles stay aligned
                    // whether or not a row is highlighted.
                    ivTip.visibility = View.INVISIBLE
                    tvTitle.setTextColor(color99000000)
                }
                // Leaf rows never expand; they only report their node_id.
                rlParent.clickWithTrigger {
                    if (clickCallback != null) {
                        clickCallback?.itemClickCallback(item.node_id)
                    }
                }

            }
        }
    }

    /**
     * 计算条目在列表中的真实点击位置，已展开的第三级目录要计入其子节点数量
     * @param item MultiItemEntity
     * @return Int
     */
    private fun handleRealClickPosition(item: MultiItemEntity): Int {
        // Counts one for each first-, second- or third-level bean before item, plus the nodes
        // count of every expanded third-level bean; other entries, such as fourth-level beans, add
        // nothing. Example: for dataList [first A, second B, third C expanded with 2 nodes, third
        // D], clicking D yields 1 + 1 + (1 + 2) = 5.
        var position = 0
        // The loop stops at the first entry equal to item; if none is equal, it runs to the end
        // and returns the full count.
        loop@ for (i in dataList) {
            if (i == item) {
                break@loop
            } else {
                if (i is KnowledgeFirstBean) {
                    position++
                } else {
                    if (i is KnowledgeTwoBean) {
                        position++
                    } else {
                        if (i is KnowledgeThreeBean) {
                            position++
                            if (i.is_expanded) {
                                val itemList = i.nodes
                                // A null nodes list counts as zero children.
                                position += itemList?.size ?: 0
                            }
                        }

                    }
                }


            }
        }

        return position
    }

    /**
     * notifyDataSetChanged rebinds all rows, which clears the old highlight and applies the new
     * one.
     */
    fun setCurrentNodeId(currentNodeId: Int) {
        this.currentNodeId = currentNodeId
        notifyDataSetChanged()
    }

    /**
     * Passing null turns off leaf click reporting.
     */
    fun setItemClickCallback(itemClickCallback: ItemClickCallback?) {
        this.clickCallback = itemClickCallback
    }

    /**
     * Values returned by each entity's itemType; each one picks both the layout and the branch in
     * convert.
     */
    companion object {
        const val TYPE_ONE = 1
        const val TYPE_TWO = 2
        const val TYPE_THREE = 3
        const val TYPE_FOUR = 4
    }


}
