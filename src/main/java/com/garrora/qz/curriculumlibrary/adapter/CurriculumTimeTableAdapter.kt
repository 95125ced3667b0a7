/*
 * Renders a collapsible timetable of schedule groups and their stages, with the stage whose id
 * equals currentStageId highlighted. Parent rows expand or collapse in place, and child rows
 * report their stage_id through the registered ItemClickCallback. setCurrentStageId changes the
 * highlight and redraws every row.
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
import com.garrora.qz.curriculumlibrary.bean.StageBean
import com.garrora.qz.curriculumlibrary.bean.TimeScheduleBean
import com.garrora.qz.curriculumlibrary.interfaces.ItemClickCallback

class CurriculumTimeTableAdapter(
    context: Context,
    private val dataList: List<MultiItemEntity>
) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(dataList) {

    companion object {
        const val TYPE_PARENT = 1
        const val TYPE_CHILD = 2
    }

    /**
     * Set through setItemClickCallback. While it is null, stage clicks are ignored.
     */
    private var clickCallback: ItemClickCallback? = null

    init {
        addItemType(TYPE_PARENT, R.layout.adapter_curriculum_time_table_parent)
        addItemType(TYPE_CHILD, R.layout.adapter_curriculum_time_table_child)
    }

    /**
     * Colors are resolved once from the constructor context and reused on every bind.
     */
    private val colorFf15cfdc = ContextCompat.getColor(context, R.color.color_ff15cfdc)
    private val color99000000 = ContextCompat.getColor(context, R.color.color_99000000)
    private val colorCc000000 = ContextCompat.getColor(context, R.color.color_cc000000)

    /**
     * Starts at 0, so a stage with stage_id 0 is highlighted until setCurrentStageId is called.
     */
    private var currentStageId = 0
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity, position: Int) {
        val tvTitle = helper.getView<TextView>(R.id.tvTitle)
        val rlParent = helper.getView<RelativeLayout>(R.id.rlParent)
        when (item.itemType) {
            TYPE_PARENT -> {
                val ivArrow = helper.getView<ImageView>(R.id.ivArrow)
                val timeScheduleBean = item as TimeScheduleBean
                tvTitle.text = timeScheduleBean.type_name
                tvTitle.setTextColor(colorCc000000)
                // INVISIBLE keeps the arrow's space, so titles stay aligned whether or not a group
                // has stages.
                if (timeScheduleBean.stages.isNullOrEmpty()) {
                    ivArrow.visibility = View.INVISIBLE
                } else {
                    ivArrow.visibility = View.VISIBLE
                }
                // Here the expanded arrow points down and the collapsed one points right.
                if (timeScheduleBean.is_expanded) {
                    ivArrow.setImageResource(R.mipmap.icon_arrow_down_gray)
                } else {
                    ivArrow.setImageResource(R.mipmap.icon_arrow_right_gray)
                }

                rlParent.clickWithTrigger {
                    // Same position rule as in CurriculumTimeAdapter: earlier parents count 1
                    // each, plus the stage count of each one that is expanded.
                    val realClickPosition = handleRealClickPosition(item)
                    if (item.is_expanded) {
                        collapse(realClickPosition)
                        ivArrow.setImageResource(R.mipmap.icon_arrow_right_gray)
                    } else {
                        expand(realClickPosition)
                        ivArrow.setImageResource(R.mipmap.icon_arrow_down_gray)
                    }
                }
            }
            else -> {
                val stageBean = item as StageBean
                tvTitle.text = stageBean.stage_name
                val ivTip = helper.getView<ImageView>(R.id.ivTip)
                // Only the matching stage shows the tip icon and the highlight color. Every other
                // stage is reset so that recycled rows lose a stale highlight.
                if (currentStageId == stageBean.stage_id) {
                    ivTip.visibility = View.VISIBLE
                    tvTitle.setTextColor(colorFf15cfdc)
                } else {
                    ivTip.visibility = View.INVISIBLE
                    tvTitle.setTextColor(color99000000)
                }
                rlParent.clickWithTrigger {
                    // Passes the stage id, not the adapter position, to the callback.
                    clickCallback?.itemClickCallback(item.stage_id)
                }
            }
        }
    }


    //处理点击位置
    private fun handleRealClickPosition(item: MultiItemEntity): Int {
        // Example: parents A (collapsed), B (expanded, 3 stages), C. Clicking C gives 1 for A plus
        // 1 + 3 for B, which is 5.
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

    fun setCurrentStageId(stageId: Int) {
        this.currentStageId = stageId
        // Rebinds every row, because the previously highlighted stage's row must also be reset.
        notifyDataSetChanged()
    }

    fun setItemClickCallback(clickCallback: ItemClickCallback?) {
        this.clickCallback = clickCallback
    }
}
