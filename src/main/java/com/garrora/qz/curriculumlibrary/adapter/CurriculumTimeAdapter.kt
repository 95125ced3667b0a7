/*
 * Renders a two-level course schedule list in which each schedule group (TimeScheduleBean) can
 * expand to show its stages (StageBean), and each stage hosts a nested list of nodes drawn by
 * CurriculumTimeDetailAdapter. convert binds by item type: parent rows show the title, the arrow
 * and, in edit mode, a selection icon; child rows build their nested node list. Selection flows in
 * two directions. Toggling a parent pushes its state down to every node, and a node change inside
 * a nested adapter walks back up to recompute the parent's state. Both paths redraw the whole list
 * and then notify selectedStatusCallback with 0.
 */
package com.garrora.qz.curriculumlibrary.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseMultiItemQuickAdapter
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseViewHolder
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.entity.MultiItemEntity
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.kmfUtils.dp2Px
import com.garrora.qz.curriculumlibrary.R
import com.garrora.qz.curriculumlibrary.bean.NodeBean
import com.garrora.qz.curriculumlibrary.bean.StageBean
import com.garrora.qz.curriculumlibrary.bean.TimeScheduleBean
import com.garrora.qz.curriculumlibrary.interfaces.ItemClickCallback

class CurriculumTimeAdapter(
    private val context: Context,
    private val courseId: String,
    private val dataList: List<MultiItemEntity>,
    var isEditMode: Boolean = false,
    var isHideDownloadStatus: Boolean = false
) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(dataList) {


    /**
     * View type keys registered with addItemType; each item's itemType must match one of these two
     * values.
     */
    companion object {
        const val TYPE_PARENT = 1
        const val TYPE_CHILD = 2
    }

    /**
     * One pool shared by every nested RecyclerView, so rows from CurriculumTimeDetailAdapter can
     * be reused across different stages.
     */
    private val viewPool = RecyclerView.RecycledViewPool()

    init {
        addItemType(TYPE_PARENT, R.layout.adapter_curriculum_time_parent)
        addItemType(TYPE_CHILD, R.layout.adapter_curriculum_time_child)
    }

    /**
     * Title start margin in pixels: 12dp when the selection icon is shown, 20dp when it is hidden.
     */
    private val dp12 = 12f.dp2Px().toInt()
    private val dp20 = 20f.dp2Px().toInt()


    /**
     * Receives 0 whenever any parent or node selection changes.
     */
    var selectedStatusCallback: ItemClickCallback? = null

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity, position: Int) {
        val tvTitle = helper.getView<TextView>(R.id.tvTitle)
        when (item.itemType) {
            TYPE_PARENT -> {
                val ivArrow = helper.getView<ImageView>(R.id.ivArrow)
                val rlParent = helper.getView<RelativeLayout>(R.id.rlParent)
                val ivSelectedStatus = helper.getView<ImageView>(R.id.ivSelectedStatus)
                val timeScheduleBean = item as TimeScheduleBean

                tvTitle.text = timeScheduleBean.type_name
                if (timeScheduleBean.is_expanded) {
                    ivArrow.setImageResource(R.mipmap.icon_arrow_up_gray)
                } else {
                    ivArrow.setImageResource(R.mipmap.icon_arrow_down_gray)
                }
                val tvTitleLayoutParams = tvTitle.layoutParams as RelativeLayout.LayoutParams
                if (isEditMode) {
                    ivSelectedStatus.visibility = View.VISIBLE
                    tvTitleLayoutParams.marginStart = dp12
                    // When no node can still be chosen, the parent is forced to selected and shows
                    // the disabled icon.
                    if (isSelectedStatusEnable(timeScheduleBean)) {
                        if (timeScheduleBean.is_selected) {
                            ivSelectedStatus.setImageResource(R.mipmap.icon_download_selected)
                        } else {
                            ivSelectedStatus.setImageResource(R.mipmap.icon_download_unselected)
                        }
                    } else {
                        timeScheduleBean.is_selected = true
                        ivSelectedStatus.setImageResource(R.mipmap.icon_download_unenable)
                    }
                } else {
                    tvTitleLayoutParams.marginStart = dp20
                    ivSelectedStatus.visibility = View.GONE
                }
                // Flips the parent's selection and copies it to every node of every stage, then
                // rebinds all rows so the nested lists pick up the new state.
                ivSelectedStatus.clickWithTrigger {
                    with(item) {
                        item.is_selected = (item.is_selected.not())
                        item.stages?.forEach {
                            it.nodes?.forEach { node ->
                                node.is_selected = item.is_selected
                            }
                        }
                        notifyDataSetChanged()
                        selectedStatusCallback?.itemClickCallback(0)
                    }
                }
                rlParent.clickWithTrigger {
                    // Expand and collapse take the adapter position that handleRealClickPosition
                    // derives from dataList.
                    val realClickPosition = handleRealClickPosition(item)
                    if (item.is_expanded) {
                        collapse(realClickPosition)
                        ivArrow.setImageResource(R.mipmap.icon_arrow_down_gray)
                    } else {
                        expand(realClickPosition)
                        ivArrow.setImageResource(R.mipmap.icon_arrow_up_gray)
                    }
                }
            }
            else -> {
                val stageBean = item as StageBean
                // A stage with a null or empty name hides its title row, but the nested node list
                // is still bound.
                if (stageBean.stage_name.isNullOrEmpty()) {
                    tvTitle.visibility = View.GONE
                } else {
                    tvTitle.visibility = View.VISIBLE
                }
                tvTitle.text = stageBean.stage_name
                val viewLine = helper.getView<View>(R.id.viewLine)
                // The divider shows only when the next entry is another stage, so the last stage
                // before a parent or the end of the list has none.
                if (position < dataList.size - 1 && dataList[position + 1] is StageBean) {
                    viewLine.visibility = View.VISIBLE
                } else {
                    viewLine.visibility = View.GONE
                }
                val rvContent = helper.getView<RecyclerView>(R.id.rvContent)
                // A fresh layout manager and detail adapter are created on every bind. They are
                // built from this adapter's current isEditMode and isHideDownloadStatus.
                rvContent.layoutManager = LinearLayoutManager(context)
                if (stageBean.nodes.isNullOrEmpty()) {
                    rvContent.adapter = null
                } else {
                    val adapter = CurriculumTimeDetailAdapter(
                        context,
                        courseId,
                        R.layout.adapter_curriculum_time_detail,
                        stageBean.nodes!! as MutableList<NodeBean>,
                        isEditMode,
                        isHideDownloadStatus
                    )
                    rvContent.adapter = adapter
                    rvContent.setHasFixedSize(true)
                    rvContent.setRecycledViewPool(viewPool)
                    if (isEditMode) {
                        adapter.selectedStatusCallback = (object : ItemClickCallback {
                            override fun itemClickCallback(status: Int) {
                                var realSelectStatus = true
                                // Walks backward from this stage to the nearest TimeScheduleBean,
                                // which is its parent. If indexOfFirst finds no match it returns
                                // -1, the range is empty, and only the outer callback fires.
                                for (i in dataList.indexOfFirst { it === stageBean } downTo 0) {
                                    if (dataList[i] is TimeScheduleBean) {
                                        with(dataList[i] as TimeScheduleBean) {
                                            if (!stages.isNullOrEmpty()) {
                                                // a node that is neither selected nor downloaded clears the parent selection
                                                label@ for (stages in stages!!) {
                                                    if (stages.nodes.isNullOrEmpty()) {
                                                        continue@label
                                                    }
                                                    for (node in stages.nodes!!) {
                                                        if (!node.is_selected && node.downloadInformation == null) {
                                                            realSelectStatus = false
                                                            break@label
                                                        }
                                                    }
                                                }
                                                // The list is rebound only when the recomputed
                                                // parent state actually differs.
                                                if (is_selected != realSelectStatus) {
                                                    is_selected = realSelectStatus
                                                    notifyDataSetChanged()
                                                }
                                            }
                                        }
                                        break
                                    }
                                }
                                selectedStatusCallback?.itemClickCallback(0)
                            }
                        })
                    }
                }
            }
        }
    }

    /**
     * Returns true as soon as any node has download_status equal to -1 or has no
     * downloadInformation. It returns false when every node has downloadInformation and a status
     * other than -1, or when there are no nodes at all.
     */
    private fun isSelectedStatusEnable(item: TimeScheduleBean): Boolean {
        item.stages?.forEach {
            it.nodes?.forEach { node ->
                if (node.download_status == -1 || node.downloadInformation == null) {
                    return true
                }
            }
        }
        return false
    }


    //处理点击位置
    private fun handleRealClickPosition(item: MultiItemEntity): Int {
        // Counts every parent before item, and adds the stage count of each expanded parent.
        // Example: parents A (expanded, 2 stages), B (collapsed), C. Clicking C gives 1 + 2 for A
        // plus 1 for B, which is 4. The loop matches item by equality and stops at the first
        // match.
        var realClickPosition = 0
        for (data in dataList) {
            if (data == item) {
                break
            }
            if (data is TimeScheduleBean) {
                realClickPosition++
                if (data.is_expanded) {
                    realClickPosition += data.stages?.size ?: 0
                }
            }
        }
        return realClickPosition
    }
}
