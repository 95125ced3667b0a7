/*
 * Binds one legend row per pie-chart item. Each row gets a colour swatch, the item's content, its
 * timers as whole minutes and its share of the total as a whole percentage. Colours are cycled by
 * row position.
 */
package com.melrinia.kylearn.ui.adapter

import android.graphics.drawable.ColorDrawable
import android.widget.ImageView

import com.melrinia.kylearn.R
import com.melrinia.kylearn.model.LearnStudyReportItemTypeBean
import com.daldaza.widget.recyclerview.adapter.BaseQuickAdapter
import com.daldaza.widget.recyclerview.adapter.BaseViewHolder

/**
 * 描述:饼图item数据适配
 */
class LearnReportPicDetailAdapter(
    colors: IntArray,
    mDataList: ArrayList<LearnStudyReportItemTypeBean>,
    total: Long,
    resID: Int
) :
    BaseQuickAdapter<LearnStudyReportItemTypeBean, BaseViewHolder>(
        resID,
        mDataList
    ) {
    /**
     * Indexed by position modulo its size, so it must be non-empty; with fewer colours than rows,
     * the colours repeat.
     */
    private var mColors: IntArray = colors
    private var mTotal: Long = total


    override fun convert(
        helper: BaseViewHolder?,
        item: LearnStudyReportItemTypeBean?,
        position: Int
    ) {
        item ?: return
        helper?.getView<ImageView>(R.id.report_detail_color)
            ?.setImageDrawable(ColorDrawable(mColors[position % mColors.size]))
        helper?.setText(R.id.report_detail_name, item.content)
        // Minutes are truncated, not rounded: timers 150 gives 2min.
        val s = (item.timers / 60)
        helper?.setText(R.id.report_detail_title, "${s.toInt()}min")
        // Also truncated: timers 150 of mTotal 400 gives 37.5, shown as 37%.
        helper?.setText(
            R.id.report_detail_percentage,
            "${((item.timers.toDouble() / mTotal) * 100).toInt()}%"
        )


    }
}
