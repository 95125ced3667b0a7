/*
 * Draws one banner pager indicator per HomeBanner, picking the selected or unselected icon from
 * the item's isSelect flag, so moving the highlight means changing those flags and rebinding the
 * list.
 */
package com.melrinia.kyforum.ui.adapter

import android.widget.ImageView

import com.melrinia.kyforum.R
import com.melrinia.kyforum.bean.HomeBanner
import com.daldaza.widget.recyclerview.adapter.BaseQuickAdapter
import com.daldaza.widget.recyclerview.adapter.BaseViewHolder

class BannerIndicatorAdapter(layoutResId: Int, data: MutableList<HomeBanner>) :
    BaseQuickAdapter<HomeBanner, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder?, item: HomeBanner?, position: Int) {
        val imgIndicator = helper!!.getView<ImageView>(R.id.img_banner_indicator)
        if (item!!.isSelect)
            imgIndicator.setImageResource(R.mipmap.icon_pager_select)
        else
            imgIndicator.setImageResource(R.mipmap.icon_pager_unselect)
    }
}
