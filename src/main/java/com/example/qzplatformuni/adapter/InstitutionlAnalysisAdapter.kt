/*
 * Binds article summaries to rows showing title and content; tapping a row logs a click tagged
 * with the constructor's text label, then opens the article detail screen using the item's uuid.
 */
package com.example.qzplatformuni.adapter

import android.content.Context
import android.widget.RelativeLayout
import com.dorlerio.kmf.assemblylibrary.ArouterTurn
import com.example.qzplatformuni.R
import com.example.qzplatformuni.bean.SchoolJobNewsData
import com.example.qzplatformuni.util.SchoolMajorSensorUtils
import com.daldaza.widget.recyclerview.adapter.BaseQuickAdapter
import com.daldaza.widget.recyclerview.adapter.BaseViewHolder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class InstitutionlAnalysisAdapter(
    private val context: Context,
    mDataList: MutableList<SchoolJobNewsData>,
    private val text: String,
    resID: Int,
) : BaseQuickAdapter<SchoolJobNewsData, BaseViewHolder>(resID, mDataList) {

    override fun convert(helper: BaseViewHolder, item: SchoolJobNewsData, position: Int) {
        helper.apply {
            setText(R.id.tvTitle, item.title)
            setText(R.id.tvContent, item.content)
            // The analytics call runs before navigation, and trackViewOnClick is given the tapped
            // view last, so each tap records both events.
            getView<RelativeLayout>(R.id.rlIAItem).setOnClickListener {
                SchoolMajorSensorUtils.getInstance().handleClick("院校tab页", text)
                ArouterTurn.goToPlatFormArticleDetailsActivity(item.uuid)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }
}
