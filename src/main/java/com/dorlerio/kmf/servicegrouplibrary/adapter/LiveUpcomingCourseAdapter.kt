/*
 * Lists upcoming courses by name and date range; tapping any row opens the same live-course screen
 * for the product line given at construction, whichever course it shows.
 */
package com.dorlerio.kmf.servicegrouplibrary.adapter

import android.app.Activity
import android.widget.RelativeLayout
import android.widget.TextView

import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseQuickAdapter
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseViewHolder
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.servicegrouplibrary.Configs.MeiQiaConfigs
import com.dorlerio.kmf.servicegrouplibrary.R
import com.dorlerio.kmf.servicegrouplibrary.bean.UpcomingCourseBean

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class LiveUpcomingCourseAdapter(
    private val activity: Activity,
    private val siteProductLine: String,
    dataList: ArrayList<UpcomingCourseBean>, layoutResId: Int
) : BaseQuickAdapter<UpcomingCourseBean, BaseViewHolder>(
    layoutResId, dataList
) {
    /**
     * One formatter in the device's default locale serves every row and gives year.month.day
     * dates.
     */
    private val dateFormat = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())

    override fun convert(helper: BaseViewHolder, item: UpcomingCourseBean, position: Int) {
        val rlParent = helper.getView(R.id.rlParent) as RelativeLayout
        val tvTitle = helper.getView(R.id.tvTitle) as TextView
        val tvTime = helper.getView(R.id.tvTime) as TextView
        tvTitle.text = item.name
        // Begin and end times are taken as seconds and multiplied by 1000 for Date's milliseconds,
        // so 1500 becomes 1,500,000 ms; the text reads 'start - end'.
        tvTime.text = dateFormat.format(Date(item.beginTime.toLong() * 1000L)) + " - " +
                dateFormat.format(Date(item.endTime.toLong() * 1000L))
        rlParent.clickWithTrigger {
            MeiQiaConfigs.startMQLiveCourse(activity, siteProductLine)
        }
    }
}
