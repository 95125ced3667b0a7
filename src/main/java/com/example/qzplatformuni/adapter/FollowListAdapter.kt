/*
 * Shows followed school/major entries as removable, reorderable rows and implements
 * OnItemChangeListener so a drag helper can move items. Tapping a row's close icon removes that
 * item from the backing list, reports it to callback, and redraws the whole list.
 */
package com.example.qzplatformuni.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.example.qzplatformuni.bean.FollowBean
import com.example.qzplatformuni.view.OnItemChangeListener
import com.daldaza.widget.recyclerview.adapter.BaseQuickAdapter
import com.daldaza.widget.recyclerview.adapter.BaseViewHolder
import com.example.qzplatformuni.R
import java.util.ArrayList
import java.util.Collections

class FollowListAdapter(layoutResId: Int, data: ArrayList<FollowBean>) :
    BaseQuickAdapter<FollowBean, BaseViewHolder>(layoutResId, data), OnItemChangeListener {

    interface ClickItemCallback {
        fun clickItemCallback(bean: FollowBean)
    }

    var callback: ClickItemCallback? = null

    override fun convert(helper: BaseViewHolder, item: FollowBean, position: Int) {
        val view = helper.getView<ImageView>(R.id.ivClose)
        val textView = helper.getView<TextView>(R.id.tvContent)
        val school = item.school
        val major = item.major
        // Joins school and major names with a hyphen when both exist, falls back to whichever one
        // is present, and shows empty text when neither is.
        textView.text = if (school != null && major != null) {
            school.school_name + "-" + major.major_name
        } else if (school != null) {
            school.school_name
        } else if (major != null) {
            major.major_name
        } else {
            ""
        }
        if (data.size > 1) {
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.VISIBLE
        }
        view.clickWithTrigger {
            data.remove(item)
            callback?.clickItemCallback(item)
            notifyDataSetChanged()
        }
    }

    /**
     * Moves one item by adjacent swaps so the items between shift by one; e.g. form=1, target=3
     * swaps (1,2) then (2,3), putting the old item 1 at 3 and the old items 2 and 3 at 1 and 2.
     */
    override fun onItemMoved(form: Int, target: Int) {
        if (form < target) {
            for (i in form until target) {
                Collections.swap(data, i, i + 1)
            }
        } else {
            for (i in form downTo target + 1) {
                Collections.swap(data, i, i - 1)
            }
        }
        notifyItemMoved(form, target)
    }

    /**
     * Both drag hooks always return true.
     */
    override fun onItemDrag(position: Int): Boolean {
        return true
    }

    override fun onItemDrop(position: Int): Boolean {
        return true
    }
}
