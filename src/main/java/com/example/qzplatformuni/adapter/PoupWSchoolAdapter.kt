/*
 * Renders a popup list of schools in which at most one row is checked, tracked by each item's
 * isCheck flag. Binding turns that flag into icon visibility, text colour and boldness, and shows
 * school_name. A tap resets every flag, marks the tapped item, refreshes all rows and passes the
 * row position to the listener.
 */
package com.example.qzplatformuni.adapter

import android.content.Context
import android.graphics.Typeface
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.example.qzplatformuni.R
import com.example.qzplatformuni.bean.SchoolPopupBean
import com.daldaza.widget.recyclerview.adapter.BaseQuickAdapter
import com.daldaza.widget.recyclerview.adapter.BaseViewHolder

class PoupWSchoolAdapter(
    private val context: Context,
    mDataList: ArrayList<SchoolPopupBean>,
    resID: Int
) :
    BaseQuickAdapter<SchoolPopupBean, BaseViewHolder>(resID, mDataList) {

    /**
     * Listener for chosen rows. It stays null until setClickItemCallback is called, and that call
     * replaces any earlier listener.
     */
    private var itemclick: ClickItemCallback? = null

    override fun convert(helper: BaseViewHolder?, item: SchoolPopupBean?, position: Int) {
        if (item == null) return
        val view = helper?.getView<TextView>(R.id.tvPopupValue)

        // A checked row shows the icon in the highlight colour and bold; any other row hides it
        // and uses grey normal text.
        if (item.isCheck) {
            helper?.setVisible(R.id.ivPopupCheck, true)
            helper?.setTextColor(R.id.tvPopupValue, ContextCompat.getColor(mContext, R.color.color_ff01a7fd))
            view!!.setTypeface(Typeface.DEFAULT, Typeface.BOLD)
        } else {
            helper?.setVisible(R.id.ivPopupCheck, false)
            helper?.setTextColor(R.id.tvPopupValue, ContextCompat.getColor(mContext, R.color.color_99000000))
            view!!.setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
        }
        helper?.setText(R.id.tvPopupValue, item.school_name)

        helper!!.getView<RelativeLayout>(R.id.itemLayout).clickWithTrigger{
            // Every flag is cleared before this item is set, so tapping the checked row again
            // leaves it checked.
            for (date in mData) date.isCheck = false
            item.isCheck = true
            // A full refresh is used because the previously checked row can be anywhere in the
            // list.
            this@PoupWSchoolAdapter.notifyDataSetChanged()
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
