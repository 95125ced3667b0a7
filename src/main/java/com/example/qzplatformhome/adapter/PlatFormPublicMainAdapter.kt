/*
 * Binds advert entities into rows that each hold a MainAdverStateView, and hands the whole entity
 * and the adapter's context to that view to render.
 */
package com.example.qzplatformhome.adapter

import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseQuickAdapter
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseViewHolder
import com.dorlerio.kmf.servicegrouplibrary.entity.AdvertEntity
import com.example.qzplatformbase.view.MainAdverStateView
import com.example.qzplatformhome.R

/**
 *description：主页-直播适配器
 */
class PlatFormPublicMainAdapter(
        dataList: ArrayList<AdvertEntity>,
        layoutResId: Int
) :
        BaseQuickAdapter<AdvertEntity, BaseViewHolder>(layoutResId, dataList) {
    override fun convert(helper: BaseViewHolder, item: AdvertEntity, position: Int) {
        val liveStateView = helper.getView<MainAdverStateView>(R.id.mainLiveStateView)
        // Receives the current item on every bind, including rebinds of recycled rows.
        liveStateView.addLiveStateData(mContext, item)
    }

}
