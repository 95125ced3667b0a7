/*
 * Renders a single-choice list for the research-direction popup. Each bound row shows a check icon
 * and bold accent text when its item's isCheck is set, and plain text otherwise. Tapping a row
 * clears isCheck on every item in mData, marks the tapped item, redraws the list and then passes
 * the row's position to the callback registered through setClickItemCallback.
 */
package com.example.qzplatformuni.adapter

import android.content.Context
import android.graphics.Typeface
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.example.qzplatformuni.R
import com.example.qzplatformuni.bean.DirectionItem
import com.daldaza.widget.recyclerview.adapter.BaseQuickAdapter
import com.daldaza.widget.recyclerview.adapter.BaseViewHolder

/**
 *description:研究方向弹窗
 */
class PoupWSchoolsAdapter(
        private val context: Context,
        mDataList: ArrayList<DirectionItem>,
        resID: Int
) : BaseQuickAdapter<DirectionItem, BaseViewHolder>(resID,mDataList) {

    /**
     * Optional listener. When none is set, taps still change the selection but notify no one.
     */
    private var itemclick: ClickItemCallback? = null

    interface ClickItemCallback {
        fun clickItemCallback(position: Int)
    }

    override fun convert(helper: BaseViewHolder?, item: DirectionItem?, position: Int) {
        if (item == null) return
        val tvValue = helper?.getView<TextView>(R.id.tvPopupValue)
        if (item.isCheck) {
            helper?.setVisible(R.id.ivPopupCheck, true)
            helper?.setTextColor(
                    R.id.tvPopupValue, ContextCompat.getColor(mContext, R.color.color_ff01a7fd)
            )
            tvValue!!.setTypeface(Typeface.DEFAULT, Typeface.BOLD)
        } else {
            helper?.setVisible(R.id.ivPopupCheck, false)
            helper?.setTextColor(
                    R.id.tvPopupValue, ContextCompat.getColor(mContext, R.color.color_99000000)
            )
            tvValue!!.setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
        }
        helper?.setText(R.id.tvPopupValue, item.research_direction_name)

        helper!!.getView<RelativeLayout>(R.id.itemLayout).clickWithTrigger {
            for (option in mData) {
                option.isCheck = false
            }
            item.isCheck = true
            // A full redraw is needed because the previously checked row, wherever it is in the
            // list, must lose its icon and bold style.
            notifyDataSetChanged()
            if (itemclick !=null) {
                itemclick?.clickItemCallback(position)
            }
        }
    }

    fun setClickItemCallback(itemclick: ClickItemCallback) {
        this.itemclick = itemclick
    }
}
