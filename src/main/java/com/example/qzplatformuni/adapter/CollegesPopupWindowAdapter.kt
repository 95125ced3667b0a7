/*
 * Shows the followed colleges in a popup list, one school_name per row. While more than one
 * college is listed, each row also shows a close icon. Tapping it removes that entry from the
 * adapter's data, reports its school_name through callback, and redraws every row.
 */
package com.example.qzplatformuni.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.example.qzplatformuni.R
import com.example.qzplatformuni.bean.FocusCollegeBean
import com.example.qzplatformuni.interfaces.ClickItemCallback
import com.daldaza.widget.recyclerview.adapter.BaseQuickAdapter
import com.daldaza.widget.recyclerview.adapter.BaseViewHolder

/**
 * 用来显示焦点院校列表的适配器
 */
class CollegesPopupWindowAdapter(layoutResId: Int, data: MutableList<FocusCollegeBean>)
    : BaseQuickAdapter<FocusCollegeBean, BaseViewHolder>(layoutResId, data) {

    /** 接口回调 */
    var callback: ClickItemCallback? = null

    override fun convert(helper: BaseViewHolder, item: FocusCollegeBean, position: Int) {
        val ivClose: ImageView = helper.getView(R.id.ivClose)
        val ivManageTip: ImageView = helper.getView(R.id.ivManageTip)
        val tvContent: TextView = helper.getView(R.id.tvContent)
        tvContent.text = item.school_name
        // The icons show only while more than one college remains, so the last one cannot be
        // removed here; removing one of two leaves a single row with both icons hidden.
        if(data.size > 1) {
            ivClose.visibility      = View.VISIBLE
            ivManageTip.visibility  = View.VISIBLE
        } else {
            ivClose.visibility      = View.GONE
            ivManageTip.visibility  = View.GONE
        }
        ivClose.clickWithTrigger {
            data.remove(item)
            callback?.clickItemCallback(item.school_name)
            // A full refresh is needed because every remaining row's icon visibility depends on
            // data.size.
            notifyDataSetChanged()
        }
    }
}
