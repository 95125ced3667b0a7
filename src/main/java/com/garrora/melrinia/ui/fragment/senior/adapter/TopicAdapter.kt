/*
 * Shows a list of TopicBean names and keeps the selection single: tapping a row clears every
 * item's selected flag, marks its own item, redraws the whole list so the colors match the flags,
 * then passes the item to the listener.
 */
package com.garrora.melrinia.ui.fragment.senior.adapter

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.melrinia.kyelderstu.bean.TopicBean
import com.garrora.melrinia.R

class TopicAdapter(context: Context, layoutResId: Int, dataList: ArrayList<TopicBean>) :
    BaseQuickAdapter<TopicBean, BaseViewHolder>(layoutResId, dataList) {

    /**
     * May stay null; a tap then still changes the selection but notifies no one.
     */
    var listener: OnTopicClickListener? = null

    override fun convert(holder: BaseViewHolder, item: TopicBean) {
        holder.setText(R.id.tvName, item.name)

        // The color depends only on the selected flag, so a changed flag shows only once the row
        // is bound again.
        if (item.selected) {
            holder.setTextColor(R.id.tvName, ContextCompat.getColor(context, R.color.color_ff01a7fd))
        } else {
            holder.setTextColor(R.id.tvName, ContextCompat.getColor(context, R.color.color_333333))
        }

        holder.getView<ConstraintLayout>(R.id.clParent).clickWithTrigger {
            data.forEach {
                it.selected = false
            }

            item.selected = true

            this.notifyDataSetChanged()
            listener?.onTopicClick(item)
        }
    }

    interface OnTopicClickListener {
        fun onTopicClick(topic: TopicBean)
    }
}
