/*
 * Binds each TagInfo to a tag chip whose text and background follow its selected flag, and passes
 * taps to an optional ItemClickCallbackListener. The adapter never changes selected itself: the
 * callback gets the item and its position, and a new selection shows only once the row is bound
 * again.
 */
package com.example.qzplatformuni.adapter

import android.content.Context
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.example.qzplatformuni.R
import com.example.qzplatformuni.bean.TagInfo
import com.example.qzplatformuni.interfaces.ItemClickCallbackListener
import com.daldaza.widget.recyclerview.adapter.BaseQuickAdapter
import com.daldaza.widget.recyclerview.adapter.BaseViewHolder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class TagsAdapter(private val context: Context, mDataList: ArrayList<TagInfo>, resID: Int) : BaseQuickAdapter<TagInfo, BaseViewHolder>(resID, mDataList) {

    /**
     * When left null, a tap is only reported to analytics.
     */
    var itemClickListener: ItemClickCallbackListener<TagInfo>? = null

    override fun convert(helper: BaseViewHolder, item: TagInfo, position: Int) {
        val tvTagName: TextView = helper.getView(R.id.tv_tag_name)
        val itemTags:ConstraintLayout = helper.getView(R.id.item_tags)
        tvTagName.text = item.tag_name
        // Marking the TextView selected lets state-dependent colours or drawables in it follow
        // item.selected.
        tvTagName.setSelected(item.selected)
        if(item.selected){
            itemTags.background = ContextCompat.getDrawable(context,R.drawable.shape_13_f01a7fd)
        }else{
            itemTags.background = ContextCompat.getDrawable(context,R.drawable.shape_13_800000)
        }
        // The callback receives the position given at bind time.
        helper.getView<ConstraintLayout>(R.id.item_tags).setOnClickListener { v ->
            if (itemClickListener != null) {
                itemClickListener!!.itemClickCallback(item, position)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

}
