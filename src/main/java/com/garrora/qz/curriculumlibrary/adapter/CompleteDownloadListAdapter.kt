/*
 * Binds each finished-download course to a list row showing its title and a summary of file count
 * and total size. A tap on the row builds a route string from the item and hands it to
 * UrlAnalysisUtility together with the context kept from the constructor.
 */
package com.garrora.qz.curriculumlibrary.adapter

import android.content.Context
import android.net.Uri
import android.widget.RelativeLayout
import android.widget.TextView

import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseQuickAdapter
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseViewHolder
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.garrora.qz.curriculumlibrary.R
import com.garrora.qz.curriculumlibrary.bean.CompleteDownloadListBean
import com.garrora.qz.curriculumlibrary.utils.UrlAnalysisUtility

class CompleteDownloadListAdapter : BaseQuickAdapter<CompleteDownloadListBean, BaseViewHolder> {
    /**
     * Kept only so the click handler can pass it to UrlAnalysisUtility.analysisUrl.
     */
    private val context: Context

    constructor(
        context: Context,
        layoutResId: Int,
        dataList: ArrayList<CompleteDownloadListBean>
    ) : super(layoutResId, dataList) {
        this.context = context
    }

    override fun convert(helper: BaseViewHolder, item: CompleteDownloadListBean, position: Int) {
        helper.getView<TextView>(R.id.tvTitle).text = item.title
        var tvInformation = helper.getView<TextView>(R.id.tvInformation)
        // downloadList!! throws if the bean has no list. fileSize is rounded to two decimals, so
        // 3.456 shows as 3.46, and the default locale sets the decimal separator.
        tvInformation.text = "共 ${item.downloadList!!.size} 个文件，共 ${
            String.format("%.2f", item.fileSize)
        } M"

        var rlParent = helper.getView<RelativeLayout>(R.id.rlParent)
        // The lambda captures this item, so a tap routes with the values bound to this row.
        rlParent.clickWithTrigger {
            var utility=UrlAnalysisUtility()
            // courseId is placed into the route string as it is and title is percent-encoded. UrlAnalysisUtility
            // decides which screen the route opens.
            var url=String.format("qz_dxs://?action=gotoCurriculumDownloadCompleteActivity&courseId=%s&title=%s",item.courseId,Uri.encode(item.title))
            utility.analysisUrl(context,url)
        }
    }

}
