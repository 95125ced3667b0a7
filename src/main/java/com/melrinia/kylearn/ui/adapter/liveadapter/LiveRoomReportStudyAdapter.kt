/*
 * Shows a list of study images in which at most one is selected, tracked by checkId. Each bind
 * derives isCheck from checkId and shows rlReportLayout only for the selected item. Tapping an
 * image toggles it: a selected image is cleared, and an unselected one replaces the previous
 * choice. The list is then rebound so that the old selection's layout is hidden.
 */
package com.melrinia.kylearn.ui.adapter.liveadapter

import android.content.Context
import android.widget.ImageView

import com.melrinia.kylearn.R
import com.melrinia.kylearn.model.livemodel.ReportStudyBean
import com.daldaza.widget.recyclerview.adapter.BaseQuickAdapter
import com.daldaza.widget.recyclerview.adapter.BaseViewHolder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class LiveRoomReportStudyAdapter(private val context: Context, layoutResId: Int, dataList: ArrayList<ReportStudyBean>) :
    BaseQuickAdapter<ReportStudyBean,BaseViewHolder>(layoutResId,dataList) {

    val mContext: Context? = context
    var checkId = ""
    fun getcheckId(): String {
        return checkId
    }

    override fun convert(helper: BaseViewHolder?, item: ReportStudyBean?, position: Int) {
        if (item == null) return
        // It is recomputed on every bind so that reused views follow checkId rather than a stale
        // flag.
        item.isCheck = checkId == item.id
        when (item.isCheck) {
            true -> helper?.setVisible(R.id.rlReportLayout,true)
            else -> helper?.setVisible(R.id.rlReportLayout,false)
        }
        val studyImg: ImageView? = helper?.getView<ImageView>(R.id.ivReportImage)

        // When stuBitmap is null, the ImageView is cleared.
        studyImg?.setImageBitmap(item.stuBitmap)

        helper?.setOnClickListener(R.id.ivReportImage){
            // The branch reads the item's flag as it was at the last bind, which matches checkId
            // because each bind resets it.
            when (item.isCheck) {
                true -> {
                    item.isCheck = false
                    checkId = ""
                    helper.setVisible(R.id.rlReportLayout, false)
                }
                else -> {
                    item.isCheck = true
                    checkId = item.id
                    helper.setVisible(R.id.rlReportLayout, true)
                }
            }
            // setVisible above changes only the tapped row; this rebind hides the layout on any
            // previously selected row.
            notifyDataSetChanged()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }
}
