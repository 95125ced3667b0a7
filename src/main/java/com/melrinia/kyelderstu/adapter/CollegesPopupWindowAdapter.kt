/*
 * Lists search strings in a popup. Tapping a row reports its string through clickCallback. Tapping
 * the close icon removes the string from the data, reports it through callback and redraws the
 * list.
 */
package com.melrinia.kyelderstu.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.melrinia.kyelderstu.R
import com.melrinia.kyelderstu.interfaces.ClickItemCallback
import com.daldaza.widget.recyclerview.adapter.BaseQuickAdapter
import com.daldaza.widget.recyclerview.adapter.BaseViewHolder

/**
 * 弹窗搜索列表Adapter
 * @property clickCallback CollegesClickCallback?
 */
class CollegesPopupWindowAdapter(layoutResId: Int, data: List<String>) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
    var clickCallback: CollegesClickCallback? = null

    var callback: ClickItemCallback?=null
    override fun convert(helper: BaseViewHolder, item: String, position: Int) {
        val ivClose = helper.getView<ImageView>(R.id.ivClose)
        val tvContent = helper.getView<TextView>(R.id.tvContent)
        val rlParent = helper.getView<RelativeLayout>(R.id.rlParent)
        tvContent.text =item
        // The close icon shows only while more than one entry exists, so the last entry can't be
        // removed.
        if (data.size>1){
            ivClose.visibility=View.VISIBLE
        }else{
            ivClose.visibility=View.GONE
        }
        ivClose.clickWithTrigger {
            // Removes by value, so when strings repeat only the first equal entry is removed.
            data.remove(item)
            callback?.clickItemCallback(item)
            // A full refresh is needed because every row's icon visibility depends on the list
            // size; going from 2 entries to 1 must hide the icon on the row that remains.
            notifyDataSetChanged()
        }
        rlParent.clickWithTrigger {
            clickCallback?.itemPositionClickCallback(item)
        }

    }

    public interface CollegesClickCallback {
        fun itemPositionClickCallback(schoolName: String)
    }
}
