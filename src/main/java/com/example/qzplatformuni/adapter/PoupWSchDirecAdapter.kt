/*
 * Shows a single-choice list of faculty directions in a popup. Checked rows get the check icon,
 * the highlight colour and bold text. A tap moves the check to the tapped row and reports that
 * row's position. The isCheck flags on the items are the shared selection state, and every bind
 * reads them.
 */
package com.example.qzplatformuni.adapter

import android.content.Context
import android.graphics.Typeface
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.example.qzplatformuni.R
import com.example.qzplatformuni.bean.SchoolDirectionResult
import com.daldaza.widget.recyclerview.adapter.BaseQuickAdapter
import com.daldaza.widget.recyclerview.adapter.BaseViewHolder

/**
 * 方向筛选
 */
class PoupWSchDirecAdapter(
    private val context: Context,
    mDataList: ArrayList<SchoolDirectionResult>,
    resID: Int
) :
    BaseQuickAdapter<SchoolDirectionResult, BaseViewHolder>(resID, mDataList) {

    /**
     * Optional listener. A tap still updates the selection when it is null.
     */
    private var itemclick: ClickItemCallback? = null

    override fun convert(helper: BaseViewHolder?, item: SchoolDirectionResult?, position: Int) {
        if (item == null) return
        val view = helper?.getView<TextView>(R.id.tvPopupValue)

        // Each branch sets the icon, colour and typeface, because a recycled row may still show
        // the other state.
        if (item.isCheck) {
            helper?.setVisible(R.id.ivPopupCheck, true)
            helper?.setTextColor(R.id.tvPopupValue, ContextCompat.getColor(mContext, R.color.color_ff01a7fd))
            view!!.setTypeface(Typeface.DEFAULT, Typeface.BOLD)
        } else {
            helper?.setVisible(R.id.ivPopupCheck, false)
            helper?.setTextColor(R.id.tvPopupValue, ContextCompat.getColor(mContext, R.color.color_99000000))
            view!!.setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
        }
        helper?.setText(R.id.tvPopupValue, item.faculty_name)

        helper!!.getView<RelativeLayout>(R.id.itemLayout).clickWithTrigger {
            // Clearing every flag and then setting this one keeps at most one item checked.
            // notifyDataSetChanged rebinds all rows, so the old check disappears.
            for (date in mData) date.isCheck = false
            item.isCheck = true
            this@PoupWSchDirecAdapter.notifyDataSetChanged()
            // The position sent is the one captured when this row was last bound.
            itemclick?.clickItemCallback(position)
        }
    }

    fun setClickItemCallback(itemclick: ClickItemCallback) {
        this.itemclick = itemclick
    }

    interface ClickItemCallback {
        fun clickItemCallback(position: Int)
    }
}
