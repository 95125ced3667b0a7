/*
 * Drives a single-choice list of research directions, where each DirectionResult's isCheck flag
 * decides how its row looks. convert styles each row from that flag. A tap on a row clears the
 * flag on every item in the adapter's data, sets it on the tapped item and redraws all rows. It
 * then reports the row position to the listener registered through setClickItemCallback, if one
 * has been set.
 */
package com.example.qzplatformuni.adapter

import android.content.Context
import android.graphics.Typeface
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.example.qzplatformuni.R
import com.example.qzplatformuni.bean.DirectionResult
import com.daldaza.widget.recyclerview.adapter.BaseQuickAdapter
import com.daldaza.widget.recyclerview.adapter.BaseViewHolder

import java.util.ArrayList

class DirectionPopAdapter(private val context: Context, mDataList: ArrayList<DirectionResult>, resID: Int) :
    BaseQuickAdapter<DirectionResult, BaseViewHolder>(resID, mDataList) {

    override fun convert(helper: BaseViewHolder?, item: DirectionResult?, position: Int) {
        if (item == null) {
            return
        }
        val tvPopupValue = helper?.getView<TextView>(R.id.tvPopupValue)
        // Both branches set the icon, colour and weight, so a recycled row does not keep the
        // previous item's style.
        if (item.isCheck) {
            helper?.setVisible(R.id.ivPopupCheck, true)
            helper?.setTextColor(R.id.tvPopupValue, ContextCompat.getColor(mContext, R.color.color_ff01a7fd))
            tvPopupValue!!.setTypeface(Typeface.DEFAULT, Typeface.BOLD)
        } else {
            helper?.setVisible(R.id.ivPopupCheck, false)
            helper?.setTextColor(R.id.tvPopupValue, ContextCompat.getColor(mContext, R.color.color_99000000))
            tvPopupValue!!.setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
        }
        helper?.setText(R.id.tvPopupValue, item.research_direction_name)

        var itemLayout: RelativeLayout = helper!!.getView<RelativeLayout>(R.id.itemLayout)
        itemLayout.clickWithTrigger {
            // Clearing every item first leaves only the tapped item checked. notifyDataSetChanged
            // then rebinds all rows so the previous selection loses its highlight.
            for (bean in mData) {
                bean.isCheck = false
            }
            item.isCheck = true
            notifyDataSetChanged()
            // The position is the one captured when this row was last bound. With no listener
            // registered, the tap only changes the selection.
            if (itemclick != null) {
                itemclick!!.clickItemCallback(position)
            }
        }
    }

    interface ClickItemCallback {
        fun clickItemCallback(position: Int)
    }

    /**
     * Stays null until setClickItemCallback is called, and a later call replaces the earlier
     * listener.
     */
    private var itemclick: ClickItemCallback? = null
    fun setClickItemCallback(itemclick: ClickItemCallback) {
        this.itemclick = itemclick
    }
}
