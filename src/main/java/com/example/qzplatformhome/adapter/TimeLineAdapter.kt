/*
 * Lays out TimeLineBean entries in two view types registered in init: type 0 uses item_time_line
 * and type 1 uses item_time_foot. convert fills only type-0 rows with date, image, theme, content
 * and two connector images, whose visibility depends on the row's layout position. Each type-0
 * bind makes a HomeSensorUtils exposure call with the 1-based position. A tap makes a click call
 * and hands the item's url to ArouterTurn's app service together with the context. Rows of type 1
 * get no binding.
 */
package com.example.qzplatformhome.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.example.qzplatformbase.util.loadImage
import com.example.qzplatformhome.R
import com.example.qzplatformhome.bean.TimeLineBean
import com.example.qzplatformhome.utils.HomeSensorUtils
import com.melrinia.kybaseapp.ArouterTurn
import com.daldaza.widget.recyclerview.adapter.BaseMultiItemQuickAdapter
import com.daldaza.widget.recyclerview.adapter.BaseViewHolder

import java.util.ArrayList

class TimeLineAdapter(val context: Context, dataList: ArrayList<TimeLineBean>) :
    BaseMultiItemQuickAdapter<TimeLineBean?, BaseViewHolder>(dataList as List<TimeLineBean?>) {

    init {
        // 0：时间线条目，1：底部条目
        addItemType(
            0,
            R.layout.item_time_line
        )
        addItemType(
            1,
            R.layout.item_time_foot
        )
    }

    override fun convert(helper: BaseViewHolder?, item: TimeLineBean?, position: Int) {

        when (item?.itemType) {
            0 -> {
                var tvDate = helper?.getView<TextView>(R.id.tv_date)
                tvDate?.text = item?.time_str
                var imTime = helper?.getView<ImageView>(R.id.im_time)
                imTime?.loadImage(item.time_img)

                var tvTitle = helper?.getView<TextView>(R.id.tvTitle)
                tvTitle?.text = item?.theme
                var tvDescribe = helper?.getView<TextView>(R.id.tvDescribe)
                tvDescribe?.text = item?.content
                var imageLeft = helper?.getView<ImageView>(R.id.im_time_left)
                var imageRight = helper?.getView<ImageView>(R.id.im_time_right)
                var mLayoutPosition = helper?.layoutPosition
                // The first row hides its left connector, since nothing comes before it; every
                // other row sets it visible explicitly so a recycled first-row holder does not
                // stay hidden.
                if (mLayoutPosition == 0) {
                    if (imageLeft != null) {
                        imageLeft.visibility = View.INVISIBLE
                    }
                } else {
                    if (imageLeft != null) {
                        imageLeft.visibility = View.VISIBLE
                    }
                }

                // The right connector is hidden on the entry just before the last one. With 5
                // entries, row 3 hides it; if the list ends in one footer entry, that row is the
                // last timeline row.
                if (helper?.layoutPosition == data.size-2) {
                    if (imageRight != null) {
                        imageRight.visibility = View.INVISIBLE
                    }
                } else {
                    if (imageRight != null) {
                        imageRight.visibility = View.VISIBLE
                    }
                }


                helper?.itemView?.clickWithTrigger {
                    // The tap reports rank position + 1 and falls back to "" when theme is null.
                    HomeSensorUtils.getInstance().handleAllConsultClickBuriedPoint("0", "","考研时间线",
                       (position+1).toString(), item?.theme ?: "")
                    ArouterTurn.getAppService().analysisUrl(context,item?.url)
                }
                //时间线曝光埋点
                HomeSensorUtils.getInstance().handleHomeContentImps("0", "考研时间线", position+1)


            }
            // Footer rows show only their static layout, so nothing is bound here.
            1 -> {

            }
        }
    }
}
