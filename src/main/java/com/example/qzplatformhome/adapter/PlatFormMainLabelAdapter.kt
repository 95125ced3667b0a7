/*
 * Shows each label's tag_name as a tappable title. A tap opens the tag detail screen with the
 * label's id and name, then assembles the click-tracking fields for that label.
 */
package com.example.qzplatformhome.adapter

import android.content.Context
import android.widget.TextView
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.example.qzplatformhome.R
import com.example.qzplatformhome.bean.PlatFormLabelDataBean
import com.melrinia.kybaseapp.ArouterTurn
import com.daldaza.widget.recyclerview.adapter.BaseQuickAdapter
import com.daldaza.widget.recyclerview.adapter.BaseViewHolder

class PlatFormMainLabelAdapter(
    context: Context,
    dataList: ArrayList<PlatFormLabelDataBean>,
    layoutId: Int,
) :
    BaseQuickAdapter<PlatFormLabelDataBean, BaseViewHolder>(layoutId, dataList) {


    val context = context

    /**
     * Both helper and item are nullable here, so the title is bound through safe calls, and a null
     * helper binds nothing.
     */
    override fun convert(helper: BaseViewHolder?, item: PlatFormLabelDataBean?, position: Int) {
        var tvMainTitle = helper?.getView<TextView>(R.id.tvMianLabelTitle)
        tvMainTitle?.text = item?.tag_name

        tvMainTitle?.clickWithTrigger {
            ArouterTurn.goToPlatFormTagDetailsActivity(item?.tag_id, item?.tag_name)
            handleInformationFlowMainLabelClickBuriedPoint(item!!)
        }
    }

    /**
     * Gathers the label click fields into contentMap: page_category and qz_pt_label_type are fixed
     * at "1", while the id and name come from the item and may be null because the map takes Any?
     * values.
     */
    private fun handleInformationFlowMainLabelClickBuriedPoint(item: PlatFormLabelDataBean) {

        var pageCategory = "1"
        var labelId = item.tag_id
        var labelName = item.tag_name
        var labelType = "1"


        val contentMap = HashMap<String, Any?>()
        contentMap["page_category"] = pageCategory
        contentMap["qz_pt_label_id"] = labelId
        contentMap["qz_pt_label_name"] = labelName
        contentMap["qz_pt_label_type"] = labelType
    }

}
