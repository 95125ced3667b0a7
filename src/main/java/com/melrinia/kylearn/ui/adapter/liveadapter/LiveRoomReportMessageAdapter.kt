/*
 * Renders a single-choice list of report reasons, where checkId holds the id of the selected item.
 * Each bind recomputes the item's isCheck from checkId and picks the checked or unchecked icon, so
 * the selection survives view reuse. Tapping an unchecked row stores its id, rebinds the whole
 * list so the previous choice loses its mark, and passes the tapped position to the listener.
 * Tapping the row that is already checked only records the click for tracking.
 */
package com.melrinia.kylearn.ui.adapter.liveadapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.melrinia.kylearn.R
import com.melrinia.kylearn.model.livemodel.LiveRoomReportMessage
import com.melrinia.kylearn.ui.ilistenter.ItemClickPositionListener
import com.daldaza.widget.recyclerview.adapter.BaseQuickAdapter
import com.daldaza.widget.recyclerview.adapter.BaseViewHolder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class LiveRoomReportMessageAdapter(private val context : Context,layoutResId: Int,dataList : ArrayList<LiveRoomReportMessage>) :
    BaseQuickAdapter<LiveRoomReportMessage,BaseViewHolder>(layoutResId,dataList) {


    var listener : ItemClickPositionListener? = null
    /**
     * Changed here only by row taps; callers read it through getcheckId to learn the chosen
     * reason.
     */
    var checkId = ""

    fun getcheckId(): String? {
        return checkId
    }

    override fun convert(helper: BaseViewHolder?, item: LiveRoomReportMessage?, position: Int) {
        if (item == null) return
        val tvReportMessage:TextView? = helper?.getView<TextView>(R.id.tvReportMessage)
        helper?.setText(R.id.tvReportMessage,item.name)

        // The stored flag is overwritten on every bind, so checkId alone decides which row shows
        // as checked.
        item.isCheck = checkId == item.id
        if (item.isCheck) {
            val check: Drawable? = context.let { ContextCompat.getDrawable(it, R.mipmap.kylearn_icon_check) }
            // setCompoundDrawables draws with the drawable's current bounds, so they are set to
            // its minimum size first.
            check?.setBounds(0, 0, check.minimumWidth,check.minimumHeight)
            tvReportMessage?.setCompoundDrawables(check, null, null, null)
        } else {
            val nocheck: Drawable? = context.let { ContextCompat.getDrawable(it, R.mipmap.kylearn_icon_nocheck) }
            nocheck?.setBounds(0, 0, nocheck.minimumWidth,nocheck.minimumHeight)
            tvReportMessage?.setCompoundDrawables(nocheck, null, null, null)
        }

        helper?.setOnClickListener(R.id.tvReportMessage){
            if (!item.isCheck){
                checkId = item.id
                item.isCheck = true
                // A full rebind is needed so that the previously checked row switches back to the
                // unchecked icon.
                notifyDataSetChanged()
                listener?.itemClickPositionListener(position)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    fun setItemClickListener(listener: ItemClickPositionListener){
        this.listener = listener
    }

}
