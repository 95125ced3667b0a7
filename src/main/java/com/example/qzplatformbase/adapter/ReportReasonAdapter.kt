/*
 * Shows report reasons as a list where at most one can be selected. Selection is stored in each
 * bean's isSelected flag, and lastItemBean points at the selected bean. A click clears the
 * previous selection, toggles the clicked bean, rebinds every row so all the styles update, and
 * then passes the bean to itemCallbackListener.
 */
package com.example.qzplatformbase.adapter

import android.content.Context
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseQuickAdapter
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseViewHolder
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.example.qzplatformbase.R
import com.example.qzplatformbase.bean.PlatformReportReasonBean
import com.example.qzplatformbase.interfaces.ItemClickCallbackListener

import java.util.ArrayList

class ReportReasonAdapter(context: Context, dataList: ArrayList<PlatformReportReasonBean>, layoutId: Int) : BaseQuickAdapter<PlatformReportReasonBean, BaseViewHolder>(layoutId, dataList) {
    /**
     * Both colours are resolved once, at construction, and reused for every bind.
     */
    private var colorValue = ContextCompat.getColor(context, R.color.color_99000000)
    private var selectedColorValue = ContextCompat.getColor(context, R.color.color_ff01a7fd)
    /**
     * This is null when nothing is selected, including after the selected item is tapped again.
     */
    var lastItemBean: PlatformReportReasonBean? = null
    var itemCallbackListener: ItemClickCallbackListener<PlatformReportReasonBean>? = null
    override fun convert(helper: BaseViewHolder, item: PlatformReportReasonBean, position: Int) {
        val tvContent = helper.getView<TextView>(R.id.tvContent)
        tvContent.text = item.name
        if (item.isSelected) { //当前位置的item是被选中的item
            tvContent.setTextColor(selectedColorValue)
            tvContent.setBackgroundResource(R.drawable.shape_range_4_1401a7fd_stroke_1_ff01a7fd)
        } else {//当前位置item没有被选中
            tvContent.setTextColor(colorValue)
            tvContent.setBackgroundResource(R.drawable.shape_range_4_ffffffff_stroke_1_2e000000)
        }
        tvContent.clickWithTrigger {
            // The previous selection is cleared only when it is a different object. When the same
            // item is tapped, the toggle below turns it off.
            if (lastItemBean !== item) lastItemBean?.isSelected = false
            item.isSelected = !item.isSelected
            lastItemBean = if (item.isSelected) item else null
            // A full rebind is needed so the row that was cleared also drops its selected style.
            notifyDataSetChanged()
            // The callback runs after the toggle, so item.isSelected tells whether the item is now
            // selected or has just been deselected.
            itemCallbackListener?.itemClickCallback(item)
        }
    }
}
