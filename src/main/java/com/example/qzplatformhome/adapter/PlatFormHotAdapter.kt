/*
 * Renders hot-recommendation icons from KingKongPositionBean items with a 36f radius on all four
 * corners. Each tap routes jump_url through the app service's analysisUrl and then reports a click
 * event.
 */
package com.example.qzplatformhome.adapter

import android.widget.ImageView
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseQuickAdapter
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseViewHolder
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.servicegrouplibrary.utils.loadGranularRoundedCornersImage
import com.example.qzplatformbase.bean.KingKongPositionBean
import com.example.qzplatformhome.R
import com.example.qzplatformhome.utils.HomeSensorUtils
import com.melrinia.kybaseapp.ArouterTurn

class PlatFormHotAdapter(
    dataList: ArrayList<KingKongPositionBean>,
    layoutId: Int,
) :
    BaseQuickAdapter<KingKongPositionBean, BaseViewHolder>(layoutId, dataList) {


    override fun convert(helper: BaseViewHolder, item: KingKongPositionBean, position: Int) {
        var ivHot = helper.getView<ImageView>(R.id.ivHot)
        ivHot.loadGranularRoundedCornersImage(item.icon_url, 36f, 36f, 36f, 36f)

        ivHot.clickWithTrigger {
            ArouterTurn.getAppService().analysisUrl(mContext,item.jump_url)
            // The position is sent as a 1-based string, so the first icon (position 0) reports
            // "1", together with the fixed section name 热门推荐 and the item's king_name.
            HomeSensorUtils.getInstance().handleAllConsultClickBuriedPoint("0", "","热门推荐",(position + 1).toString(), item.king_name)
        }

    }
}
