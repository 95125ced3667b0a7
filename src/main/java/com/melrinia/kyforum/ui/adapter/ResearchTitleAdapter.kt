/*
 * Binds each title entry to a row: the name text, a selected state that sets the text colour and
 * the icon's selected look, and an icon background chosen by topic. A click on the row container
 * is passed to the optional listener along with the row position. The adapter only reads each
 * item's selected flag and never changes it, so the caller must update the flags and refresh the
 * list to move the selection.
 */
package com.melrinia.kyforum.ui.adapter

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseQuickAdapter
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseViewHolder
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.example.qzplatformbase.bean.TitlesBean
import com.melrinia.kyforum.R

class ResearchTitleAdapter(layoutId: Int, data: List<TitlesBean>) :BaseQuickAdapter<TitlesBean, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder, item: TitlesBean, position: Int) {
        val kyxzImage = helper.getView<TextView>(R.id.iv_kyxz)
        val textView = helper.getView<TextView>(R.id.tv_kyxz)
        textView.text=item.name
        textView.isSelected=item.selected
        if(item.selected){
            textView.setTextColor(ContextCompat.getColor(mContext,R.color.color_ff333333))
        }else{
            textView.setTextColor(ContextCompat.getColor(mContext,R.color.color_ff666666))
        }

        // Each known topic gets its own selector drawable, and any other topic uses the same
        // drawable as "base_news".
        when(item.topic){
            "base_news"->{
                kyxzImage.background=ContextCompat.getDrawable(mContext,R.drawable.ic_kyxz_selector)
            }
            "official_news"->{
                kyxzImage.background=ContextCompat.getDrawable(mContext,R.drawable.ic_gfzc_selector)
            }

            "school_news"->{
                kyxzImage.background=ContextCompat.getDrawable(mContext,R.drawable.ic_yxzx_selector)
            }
            "prefect_news"->{
                kyxzImage.background=ContextCompat.getDrawable(mContext,R.drawable.ic_xzjy_selector)
            }
            else->{
                kyxzImage.background=ContextCompat.getDrawable(mContext,R.drawable.ic_kyxz_selector)
            }
        }
        // This is set after the background is assigned, so the new selector drawable shows the
        // selected or unselected state from the start.
        kyxzImage.isSelected=item.selected
        // The listener receives the position that was passed to convert when this row was bound.
        helper.getView<ConstraintLayout>(R.id.cl_parent).clickWithTrigger {
            listener?.onItemClick(position)
        }
    }

    interface OnItemClickListener {
        fun onItemClick(position:Int)
    }

    /**
     * When the listener is null, row clicks do nothing.
     */
    var listener:OnItemClickListener? = null
}
