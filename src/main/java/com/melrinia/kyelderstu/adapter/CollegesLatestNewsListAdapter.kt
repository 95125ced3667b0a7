/*
 * Binds each latest-news row with its title, intro, a line holding the category and follower
 * count, and a formatted publish date; tapping the row hands item.url to the app service for
 * routing.
 */
package com.melrinia.kyelderstu.adapter

import android.widget.RelativeLayout
import android.widget.TextView
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kyelderstu.R
import com.melrinia.kyelderstu.bean.NewListItemBean
import com.daldaza.widget.recyclerview.adapter.BaseQuickAdapter
import com.daldaza.widget.recyclerview.adapter.BaseViewHolder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 院校信息最新星闻列表Adapter
 * @property dataFormat SimpleDateFormat
 */
class CollegesLatestNewsListAdapter(layoutResId: Int, data: MutableList<NewListItemBean>) : BaseQuickAdapter<NewListItemBean, BaseViewHolder>(layoutResId, data) {
    /**
     * One formatter is shared by all rows and outputs only the date part, in the device locale.
     */
    private val dataFormat =SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    override fun convert(helper: BaseViewHolder, item: NewListItemBean, position: Int) {
        val rlParent = helper.getView<RelativeLayout>(R.id.rlParent)
        val tvTitle = helper.getView<TextView>(R.id.tvTitle)
        val tvDescribe = helper.getView<TextView>(R.id.tvDescribe)
        val tvTime = helper.getView<TextView>(R.id.tvTime)
        val tvInformation = helper.getView<TextView>(R.id.tvInformation)

        tvTitle.text =item.title
        tvDescribe.text =item.intro
        // Shows the category, a bar, then the comment count with the follower label, for example
        // "X | 5 人关注".
        tvInformation.text ="${item.c_name} | ${item.comments} 人关注"
        // ctime is treated as seconds and multiplied by 1000 because Date expects milliseconds.
        tvTime.text =dataFormat.format( Date(item.ctime*1000))
        rlParent.clickWithTrigger {
            ArouterTurn.getAppService().analysisUrl(mContext,item.url)
        }

    }


}
