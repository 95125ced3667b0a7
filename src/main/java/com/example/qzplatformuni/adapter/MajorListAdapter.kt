/*
 * Shows a school's majors as tappable cards; a tap logs a click for the major catalogue module,
 * then opens a web page for that major inside the app's web view.
 */
package com.example.qzplatformuni.adapter

import android.content.Context
import com.example.qzplatformuni.R
import com.example.qzplatformuni.bean.MajorListBean
import com.example.qzplatformuni.util.SchoolMajorSensorUtils
import com.melrinia.kybaseapp.ArouterTurn
import com.lihang.ShadowLayout
import com.daldaza.widget.recyclerview.adapter.BaseQuickAdapter
import com.daldaza.widget.recyclerview.adapter.BaseViewHolder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import java.util.ArrayList

class MajorListAdapter(
    private val context: Context,
    mDataList: ArrayList<MajorListBean>,
    resID: Int,
    private val school_id: String
) :
    BaseQuickAdapter<MajorListBean, BaseViewHolder>(resID, mDataList) {

    override fun convert(helper: BaseViewHolder, item: MajorListBean, position: Int) {
        helper?.setText(R.id.tv_major_name, item.major_name)
        helper.getView<ShadowLayout>(R.id.ll_major).setOnClickListener {
            SchoolMajorSensorUtils.getInstance().handleClick("院校tab页", "专业目录模块")

            // The template has two %s slots filled in order with the constructor's school_id and
            // the tapped item's id, so swapping the arguments would open the wrong page.
            val moreMajorUrl =
                "https://m.app.example/seniorh5/majors/detail?type=school&school_id=%s&major_id=%s&tab=ComMajor&index=0"

            moreMajorUrl.also { s ->
                var url = s.format(school_id, item.id)
                ArouterTurn.gotoQzWebViewActivity(context,
                    url)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }


    }
}
